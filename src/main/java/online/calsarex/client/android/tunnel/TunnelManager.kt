package online.calsarex.client.android.tunnel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthState
import online.calsarex.client.android.util.ContextUtils

import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState
import vpn.core.tunnel.ShortServerInfo
import vpn.core.tunnel.VpnTunnelUiState

class TunnelManager(private val backend: VpnBackend, val ctxUtils: ContextUtils, private val repository: RemoteConfigRepository, val authFacade: AuthFacadeImpl, private val vlessBackend: VpnBackend? = null) :
    VpnTunnelManager {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile
    var cachedConfig: VpnConfig.Awg? = null
    // Applies one setState at a time, in call order: the lock is fair and each launch asks for it at once.
    private val applyLock = Mutex()
    /**
     * -1 means no countdown. Ticks overwrite it with whole seconds left.
     */
    val _countDownTimer: MutableStateFlow<Int> = MutableStateFlow(-1)


    /**
     * Remote minutes become milliseconds, e.g. 10 → 10 * 60 * 1000 = 600000.
     * Rebuilt on every UP, so a fetched remote value applies to the next session.
     */
    var timer = TunnelTimer(
        this,
        repository.remoteConfig.getLong("free_time_minutes") * 60 * 1000
    )

    // UP while the AWG tunnel or the VLESS one is up: screens, tile and notification follow whichever runs.
    override val tunnelState: StateFlow<VpnTunnelState> = if (vlessBackend == null) backend.tunnelState else
        combine(backend.tunnelState, vlessBackend.tunnelState) { awg, vless -> if (vless == VpnTunnelState.UP) vless else awg }
            .stateIn(scope, SharingStarted.Eagerly, backend.tunnelState.value)
    val countDownTimer: StateFlow<Int?> = _countDownTimer.asStateFlow()

    // Server and DNS of the config that is up; cachedConfig is set before the tunnel reports UP.
    override val uiState: StateFlow<VpnTunnelUiState> = tunnelState.map { state ->
        val config = cachedConfig?.config
        if (state != VpnTunnelState.UP || config == null) VpnTunnelUiState() else VpnTunnelUiState(
            connectedShortServerInfo = config.peers.firstOrNull()?.endpoint?.orElse(null)?.let { ShortServerInfo(it.host) },
            dnsList = config.`interface`.dnsServers.map { it.hostAddress.orEmpty() },
        )
    }.stateIn(scope, SharingStarted.Eagerly, VpnTunnelUiState())

    init {
        scope.launch {
            tunnelState.collect(TunnelStateCollector(0, this@TunnelManager))
        }
    }

    // Guests only get a limited free session: the countdown runs while the tunnel is up.
    private suspend fun handleTimerForState(state: VpnTunnelState) {
        // Non-guests never start or cancel the timer, and their countdown is never reset here.
        if (authFacade.getState() is AuthState.Guest) {
            // CountDownTimer ticks on the looper of the thread that builds it: the main one.
            withContext(Dispatchers.Main) {
                when (state) {
                    VpnTunnelState.DOWN -> {
                        _countDownTimer.update { -1 }
                        timer.cancel()
                    }
                    VpnTunnelState.UP -> {
                        timer.cancel()
                        timer = TunnelTimer(this@TunnelManager, repository.remoteConfig.getLong("free_time_minutes") * 60 * 1000)
                        timer.start()
                    }
                }
            }
        }
    }

    override fun setState(state: VpnTunnelState, config: VpnConfig.Awg?) {
        // && binds tighter than ||. An equal non-null config returns early, with no re-apply and
        // no timer handling. UP with a null config is ignored. DOWN with null always goes through.
        if (config != null && config == cachedConfig || state == VpnTunnelState.UP && config == null) return

        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            applyLock.withLock {
                if (config != null) {

                    // Recorded so that later calls with an equal config stop at the guard above.
                    cachedConfig = config

                    // A non-null config is applied whatever `state` is, so DOWN with a config goes
                    // here (brought UP), not to DOWN.
                    backend.setState(VpnTunnelState.UP, config)
                } else if (state == VpnTunnelState.DOWN) {
                    // Forgotten, so that the same config can be brought up again later.
                    cachedConfig = null
                    backend.setState(VpnTunnelState.DOWN, null)
                }
                handleTimerForState(state)
            }
        }

    }

    override fun stop() {
        setState(VpnTunnelState.DOWN, null)
        // A VLESS tunnel that is up gets STOP (XrayVpnService).
        if (vlessBackend?.tunnelState?.value == VpnTunnelState.UP) scope.launch { vlessBackend.setState(VpnTunnelState.DOWN, null) }
    }

    override fun isRunning(): Boolean = tunnelState.value == VpnTunnelState.UP
}
