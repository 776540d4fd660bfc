package online.calsarex.client.android.main.peremen

import online.calsarex.client.android.main.presentation.base.BaseMainState
import online.calsarex.client.android.main.presentation.base.ConnectionState

data class PeremenMainScreenState(
    val connectionState: ConnectionState,
    val appVersionLabel: String,
    val bottomBar: BottomBarUiState,
    val segmentList: List<*>,
    val selectedIndex: Int,
    val isConnectButtonEnabled: Boolean,
) : BaseMainState() {

    override fun setConnectionState(state: ConnectionState): BaseMainState = copy(connectionState = state)
}
