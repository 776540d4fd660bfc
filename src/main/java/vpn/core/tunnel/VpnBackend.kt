package vpn.core.tunnel

import kotlinx.coroutines.flow.StateFlow

/** One tunnel implementation (AWG or VLESS): moves its tunnel to a state and reports it back. */
interface VpnBackend {
    val tunnelState: StateFlow<VpnTunnelState>

    /** UP needs the backend's own config type; DOWN takes none. */
    suspend fun setState(state: VpnTunnelState, config: VpnConfig?)

    fun getStatistics(): VpnStatistics
}
