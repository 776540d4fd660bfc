package online.calsarex.client.android.tunnel

import android.app.Service
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/**
 * Foreground service that keeps the app alive while the AWG tunnel is up (started by
 * AwgUseCase.startService): shows the connected notification and stops itself once the tunnel,
 * having been up, goes down.
 */
class ConnectionService : Service() {
    private val tunnelManager: VpnTunnelManager by inject()
    private val notificationFactory: AwgXrayNotificationFactory by inject()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Set once the tunnel has been seen UP; a DOWN before that (the tunnel still starting) is ignored. */
    var isStarted = false

    private var watch: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(AwgXrayNotificationFactory.NOTIFICATION_ID, notificationFactory.create(this))
        if (watch != null) return START_NOT_STICKY
        watch = scope.launch {
            tunnelManager.tunnelState.collect { state ->
                if (state == VpnTunnelState.UP) isStarted = true
                // DOWN stops the service only after it was started.
                if (isStarted && state == VpnTunnelState.DOWN) stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
