package xray.tunnel

import android.app.NotificationManager
import android.util.Log

import com.vpneko.client.android.R

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

import vpn.core.tunnel.VpnTunnelState

internal suspend fun XrayVpnService.startTunnel(splitTunnelApps: List<String>, configJson: String, startId: Int) {
    try {
        val builder = Builder()
        builder.setSession(getString(R.string.vpn_session_name))
        builder.setMtu(1500)
        // Tun2Socks/Hev requires these settings to route traffic correctly.
        // They specify the virtual interface's IP and the DNS server the VPN will use.
        builder.addAddress("10.0.0.2", 24)
        builder.addDnsServer("8.8.8.8")
        builder.addDnsServer("8.8.4.4")

        // Route all traffic through the VPN
        builder.addRoute("0.0.0.0", 0)
        builder.addRoute("::", 0) // IPv6 support

        builder.setBlocking(true)
        // Exclude this app and the split-tunnel apps from the VPN
        try { builder.addDisallowedApplication(packageName) } catch(_:Throwable){}
        for (pkg in splitTunnelApps) {
            try { builder.addDisallowedApplication(pkg) } catch (_: Throwable) {}
        }

        val pfd = builder.establish()
        // A null result means the system did not create the interface, for example when VPN
        // permission is not granted.
        if (pfd == null) { failStart(); return }
        vpnInterface = pfd
        tunFd = pfd.fd

        val tunnelConfigPath = startEngine(configJson, tunFd)

        if (tunnelConfigPath == null) {
            failStart()
            return
        }

        // A stop can arrive while the engine is starting. In that case everything is torn down
        // instead of reporting UP.
        if (stopRequested) {
            tearDownEngine(pfd, File(filesDir, "hev-socks5-tunnel.yml"), tunnelConfigPath)
            stopSelf(startId)
            return
        }

        getBackendAdapter().updateState(VpnTunnelState.UP)
        startNetworkMonitor()

        val nm = getSystemService(NotificationManager::class.java)
        scope.launch {
            monitorNotifications(nm)
        }

    } catch (e: CancellationException) {
        // Cancellation is rethrown so it is not reported as a failed start.
        throw e
    } catch (e: Exception) {
        Log.e("XrayVpnService", "Error running tunnel", e)
        failStart()
    }
}
