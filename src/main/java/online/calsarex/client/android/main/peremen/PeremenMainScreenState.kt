/*
 * Immutable main-screen state for this variant, holding the connection and account flags, the
 * bottom-bar mode, and the VPN list with its selection. It extends BaseMainState so the shared
 * view model can read whether connect is allowed and swap in a new connection state by copying.
 */
package online.calsarex.client.android.main.peremen

import online.calsarex.client.android.main.presentation.base.BaseMainState
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.uikit.view.Segment

data class PeremenMainScreenState(
    override val connectionState: ConnectionState,
    override val appVersionLabel: String = "",
    val selectedFlag: String?,
    val bottomBar: BottomBarUiState,
    val vpnList: List<Segment>,
    val selectedIndex: Int,
    val accountEnabled: Boolean,
) : BaseMainState() {
    /**
     * The connect button depends only on accountEnabled, whatever the connection state is.
     */
    override val isConnectButtonEnabled: Boolean get() = accountEnabled

    /**
     * Returns a copy, so every other field is kept when the shared view model writes the result
     * back into its flow.
     */
    override fun setConnectionState(state: ConnectionState): BaseMainState = copy(connectionState = state)

    /** The bottom bar: nothing, hidden (expired), or a title with an optional countdown. */
    sealed interface BottomBarUiState {
        data object Empty : BottomBarUiState

        data object Hidden : BottomBarUiState

        data class Timer(val mode: Mode, val title: String, val timerLabel: String?, val isWarning: Boolean) : BottomBarUiState

        enum class Mode { GUEST, TRIAL, PREMIUM }
    }
}
