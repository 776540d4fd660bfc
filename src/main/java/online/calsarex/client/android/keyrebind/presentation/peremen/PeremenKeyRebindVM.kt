package online.calsarex.client.android.keyrebind.presentation.peremen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.keyrebind.domain.UseCase
import online.calsarex.client.android.keyrebind.navigation.KeyRebindNavigator
import vpn.core.tunnel.VpnTunnelManager

data class PeremenKeyRebindScreenState(val appVersion: String, @JvmField val isLoading: Boolean)

/** Peremen key rebind: the state its definition builds (the app version label, not loading), and no event yet. */
class PeremenKeyRebindVM(
    val routeNavigator: KeyRebindNavigator,
    private val useCase: UseCase,
    private val tunnelManager: VpnTunnelManager,
    private val _uiState: MutableStateFlow<PeremenKeyRebindScreenState>,
) : ViewModel() {
    val uiState = _uiState.asStateFlow()

    val events = MutableStateFlow<Event>(Event.None).asStateFlow()
}
