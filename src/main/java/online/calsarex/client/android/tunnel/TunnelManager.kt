package online.calsarex.client.android.tunnel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthState
import online.calsarex.client.android.util.ContextUtils

import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

class TunnelManager(private val backend: VpnBackend, val ctxUtils: ContextUtils, repository: RemoteConfigRepository, val authFacade: AuthFacadeImpl) :
    VpnTunnelManager {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var cachedConfig: VpnConfig.Awg? = null
    /**
     * -1 means no countdown. Ticks overwrite it with whole seconds left.
     */
    val _countDownTimer: MutableStateFlow<Int> = MutableStateFlow(-1)


    /**
     * Remote minutes become milliseconds, e.g. 10 → 10 * 60 * 1000 = 600000.
     */
    private val timer = TunnelTimer(
        this,
        repository.remoteConfig.getLong("free_time_minutes") * 60 * 1000
    )

    val tunnelState: StateFlow<VpnTunnelState> = backend.tunnelState
    val countDownTimer: StateFlow<Int?> = _countDownTimer.asStateFlow()

    init {
        scope.launch {
            tunnelState.collect(TunnelStateCollector(0, this@TunnelManager))
        }
    }

    // Guests only get a limited free session: the countdown runs while the tunnel is up.
    private suspend fun handleTimerForState(state: VpnTunnelState) {
        // Non-guests never start or cancel the timer, and their countdown is never reset here.
        if (authFacade.getState() is AuthState.Guest) {
            when (state) {
                VpnTunnelState.DOWN -> {
                    _countDownTimer.update { -1 }
                    timer.cancel()
                }
                VpnTunnelState.UP -> timer.start()
            }
        }
    }

    fun setState(state: VpnTunnelState, config: VpnConfig.Awg?) {
        // && binds tighter than ||. An equal non-null config returns early, with no re-apply and
        // no timer handling. UP with a null config is ignored. DOWN with null always goes through.
        if (config != null && config == cachedConfig || state == VpnTunnelState.UP && config == null) return

        scope.launch {
            if (config != null) {

                // Recorded so that later calls with an equal config stop at the guard above.
                cachedConfig = config

                // A non-null config is applied whatever `state` is, so DOWN with a config goes
                // here, not to stopTunnel.
                backend.applyState(config)
            } else if (state == VpnTunnelState.DOWN) {
                backend.stopTunnel()
            }
            handleTimerForState(state)
        }

    }
}
