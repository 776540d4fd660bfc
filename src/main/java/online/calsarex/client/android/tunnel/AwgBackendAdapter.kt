/*
 * Adapts the AmneziaWG Go backend to the app's VpnBackend interface. A coroutine started at
 * construction mirrors the tunnel's reported states into a two-value state flow. setState drives
 * the backend on the IO dispatcher, and getStatistics reads its byte counters.
 */
package online.calsarex.client.android.tunnel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.amnezia.awg.backend.GoBackend
import org.amnezia.awg.backend.Tunnel
import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnStatistics
import vpn.core.tunnel.VpnTunnelState

/** [VpnBackend] over AmneziaWG's [GoBackend]: the tunnel's own state reports become [tunnelState]. */
class AwgBackendAdapter(private val backend: GoBackend, private val tunnel: VpnnTunnel) : VpnBackend {
    internal val _tunnelState = MutableStateFlow(VpnTunnelState.DOWN)
    override val tunnelState: StateFlow<VpnTunnelState> = _tunnelState.asStateFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        scope.launch {
            // TOGGLE is reported as DOWN, so only UP counts as connected.
            tunnel.state.collect { _tunnelState.value = if (it == Tunnel.State.UP) VpnTunnelState.UP else VpnTunnelState.DOWN }
        }
    }

    override suspend fun setState(state: VpnTunnelState, config: VpnConfig?) {
        // The cast expects an Awg config or null; any other VpnConfig type throws
        // ClassCastException before the backend is touched.
        val awgConfig = (config as VpnConfig.Awg?)?.config
        withContext(Dispatchers.IO) {
            when (state) {
                VpnTunnelState.UP -> backend.setState(tunnel, Tunnel.State.UP, awgConfig)
                // Going down passes a null config, so any config given with DOWN is ignored.
                VpnTunnelState.DOWN -> backend.setState(tunnel, Tunnel.State.DOWN, null)
            }
        }
    }

    override fun getStatistics(): VpnStatistics {
        val statistics = backend.getStatistics(tunnel)
        // The totals are received bytes first, then transmitted bytes.
        return VpnStatistics(statistics.totalRx(), statistics.totalTx())
    }
}
