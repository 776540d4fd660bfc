/*
 * Adapts a VPN backend interface onto XrayVpnService. setState turns UP or DOWN into an intent for
 * that service, carrying either the config JSON or a STOP action. updateState sets the exposed
 * state flow and broadcasts the same action that the receiver registered at construction listens
 * for.
 */
package xray.tunnel

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnStatistics
import vpn.core.tunnel.VpnTunnelState

/** [VpnBackend] backed by [XrayVpnService]. */
class XrayBackendAdapter(private val appContext: Context) : VpnBackend {

  internal val _tunnelState = MutableStateFlow(VpnTunnelState.DOWN)
  override val tunnelState: StateFlow<VpnTunnelState> = _tunnelState.asStateFlow()

  internal var _rxBytes: Long = 0
  internal var _txBytes: Long = 0

  init {
    val stateReceiver =
      XrayTunnelStateReceiver(this)
    val filter = IntentFilter("xray.tunnel.action.TUNNEL_STATE")
    // On API 33 and later the platform call takes the not-exported flag directly. Older versions
    // go through ContextCompat, which also requires senders to hold the app-specific permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      appContext.registerReceiver(
        stateReceiver,
        filter,
        Context.RECEIVER_NOT_EXPORTED,
      )
    } else {
      ContextCompat.registerReceiver(
        appContext,
        stateReceiver,
        filter,
        appContext.packageName +
          ".permission.XRAY_TUNNEL_STATE",
        null,
        Context.RECEIVER_NOT_EXPORTED,
      )
    }
  }

  override suspend fun setState(
    state: VpnTunnelState,
    config: VpnConfig?,
  ) {
    // A config that is not Vless makes this cast throw ClassCastException, while null passes
    // through as null.
    val vlessConfig = config as VpnConfig.Vless?
    when (state) {
      VpnTunnelState.UP -> {
        if (vlessConfig == null) {
          throw IllegalArgumentException("VpnConfig.Vless is required for VLESS connection")
        }

        val intent =
          Intent(
            appContext,
            XrayVpnService::class.java,
          ).apply {
            putExtra("CONFIG_JSON", vlessConfig.configJson)
          }

        // From Android O on, starting a service from the background needs startForegroundService,
        // and the service must then promote itself to the foreground.
        if (Build.VERSION.SDK_INT >=
          Build.VERSION_CODES.O
        ) {
          ContextCompat.startForegroundService(
            appContext,
            intent,
          )
        } else {
          appContext.startService(intent)
        }
      }
      // Stopping is sent as a STOP command to the service rather than through stopService.
      VpnTunnelState.DOWN -> {
        val intent =
          Intent(
            appContext,
            XrayVpnService::class.java,
          ).apply {
            action =
              "STOP"
          }
        appContext.startService(intent)
      }
      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * Returns the two counters as they were last written by other code in this package.
   */
  override fun getStatistics(): VpnStatistics = VpnStatistics(_rxBytes, _txBytes)

  fun updateState(state: VpnTunnelState) {
    _tunnelState.value = state

    // Broadcast for other components
    val intent =
      Intent("xray.tunnel.action.TUNNEL_STATE").apply {
        // Pinning the package keeps the broadcast inside this app, and the permission further
        // limits which receivers get it.
        `package` = appContext.packageName
        // Only UP gives true, so every other state reads as down.
        putExtra(
          "tunnel_up",
          state ==
            VpnTunnelState
              .UP,
        )
      }
    appContext.sendBroadcast(
      intent,
      appContext.packageName +
        ".permission.XRAY_TUNNEL_STATE",
    )
  }
}
