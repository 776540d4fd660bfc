package vpn.core.tunnel

import kotlinx.coroutines.flow.StateFlow

/** The running tunnel (AWG, or VLESS while it is up) as the screens see it. */
interface VpnTunnelManager {
    val tunnelState: StateFlow<VpnTunnelState>

    /** What the FAQ screen shows about the running tunnel. */
    val uiState: StateFlow<VpnTunnelUiState>

    fun setState(state: VpnTunnelState, config: VpnConfig.Awg?)

    fun stop()

    fun isRunning(): Boolean
}

/** Server, DNS and test config names of the running tunnel; empty while it is down. */
data class VpnTunnelUiState(
    val connectedShortServerInfo: ShortServerInfo? = null,
    val dnsList: List<String> = emptyList(),
    val zapretConfigName: String? = null,
    val xrayConfigName: String? = null,
)

data class ShortServerInfo(val host: String)
