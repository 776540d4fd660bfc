package xray.tunnel

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.service.notification.StatusBarNotification
import android.util.Log

import androidx.core.app.ServiceCompat

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import online.calsarex.client.android.tunnel.AwgXrayNotificationFactory

import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnTunnelState

import xray.engine.HevSocks5Tunnel
import xray.engine.XrayCore

/**
 * The VLESS tunnel: a TUN interface whose packets hev-socks5-tunnel hands to Xray's SOCKS inbound.
 * Started by XrayBackendAdapter with the server's Xray JSON in CONFIG_JSON; action STOP tears it
 * down. UP and DOWN go to the adapter, which broadcasts them.
 */
class XrayVpnService : VpnService() {
  var vpnInterface: ParcelFileDescriptor? = null
  var tunFd: Int = -1
  @Volatile var stopRequested = false
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  private val backend: VpnBackend by inject(named("vpn-backend-vless"))
  private val notificationFactory: AwgXrayNotificationFactory by inject()
  private var networkCallback: ConnectivityManager.NetworkCallback? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent?.action == "STOP") {
      stopRequested = true
      stopTunnel()
      return START_NOT_STICKY
    }
    val configJson = intent?.getStringExtra("CONFIG_JSON")
    if (configJson == null) {
      stopSelf(startId)
      return START_NOT_STICKY
    }
    startForeground(AwgXrayNotificationFactory.NOTIFICATION_ID, notificationFactory.create(this))
    stopRequested = false
    // The app keeps no split-tunnel list, so only the app itself is excluded.
    scope.launch { startTunnel(emptyList(), configJson, startId) }
    return START_NOT_STICKY
  }

  override fun onRevoke() {
    stopTunnel()
  }

  override fun onDestroy() {
    scope.cancel()
    super.onDestroy()
  }

  fun getBackendAdapter(): XrayBackendAdapter = backend as XrayBackendAdapter

  /**
   * Writes the Xray config and the hev-socks5-tunnel config next to it and starts both on [fd].
   * Returns the Xray config path, or null when either part did not start.
   */
  fun startEngine(json: String, fd: Int): String? {
    val xrayConfig = File(filesDir, "xray-config.json")
    xrayConfig.writeText(json)
    val socksPort = socksInboundPort(json)
    File(filesDir, "hev-socks5-tunnel.yml").writeText(
      """
      |tunnel:
      |  mtu: 1500
      |socks5:
      |  port: $socksPort
      |  address: 127.0.0.1
      |  udp: 'udp'
      |""".trimMargin()
    )
    XrayCore.start(xrayConfig.path)?.let { error ->
      Log.e("XrayVpnService", "xray: $error")
      return null
    }
    HevSocks5Tunnel.start(File(filesDir, "hev-socks5-tunnel.yml").path, fd)?.let { error ->
      Log.e("XrayVpnService", "hev-socks5-tunnel: $error")
      XrayCore.stop()
      return null
    }
    return xrayConfig.path
  }

  // Port of the config's SOCKS inbound, 10808 when it names none.
  private fun socksInboundPort(json: String): Int = runCatching {
    Json.parseToJsonElement(json).jsonObject["inbounds"]?.jsonArray
      ?.map { it.jsonObject }
      ?.firstOrNull { it["protocol"]?.jsonPrimitive?.content == "socks" }
      ?.get("port")?.jsonPrimitive?.intOrNull
  }.getOrNull() ?: 10808

  fun tearDownEngine(pfd: ParcelFileDescriptor, tunnelConfig: File, path: String) {
    HevSocks5Tunnel.stop()
    XrayCore.stop()
    tunnelConfig.delete()
    File(path).delete()
    runCatching { pfd.close() }
  }

  /** A start that did not come up: everything goes, the adapter hears DOWN. */
  fun failStart() {
    vpnInterface?.let { runCatching { it.close() } }
    vpnInterface = null
    tunFd = -1
    getBackendAdapter().updateState(VpnTunnelState.DOWN)
    ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    stopSelf()
  }

  private fun stopTunnel() {
    networkCallback?.let { getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it) }
    networkCallback = null
    vpnInterface?.let { tearDownEngine(it, File(filesDir, "hev-socks5-tunnel.yml"), File(filesDir, "xray-config.json").path) }
    vpnInterface = null
    tunFd = -1
    getBackendAdapter().updateState(VpnTunnelState.DOWN)
    ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    stopSelf()
  }

  /** Follows the device's default network, so the tunnel's traffic leaves through it. */
  fun startNetworkMonitor() {
    val callback = object : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) {
        setUnderlyingNetworks(arrayOf(network))
      }

      override fun onLost(network: Network) {
        setUnderlyingNetworks(null)
      }
    }
    getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(callback)
    networkCallback = callback
  }

  /**
   * While the tunnel is up: copies the engine's byte counters into the adapter every second and
   * posts the connected notification again if it was dismissed.
   */
  suspend fun monitorNotifications(nm: NotificationManager?) {
    while (scope.isActive && vpnInterface != null) {
      val stats = HevSocks5Tunnel.getStats()
      getBackendAdapter()._txBytes = stats[1]
      getBackendAdapter()._rxBytes = stats[3]
      val shown = nm?.activeNotifications?.any { n: StatusBarNotification -> n.id == AwgXrayNotificationFactory.NOTIFICATION_ID } ?: true
      if (!shown) nm?.notify(AwgXrayNotificationFactory.NOTIFICATION_ID, notificationFactory.create(this))
      delay(1000)
    }
  }
}
