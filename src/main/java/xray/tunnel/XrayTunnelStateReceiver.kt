/*
 * Turns each tunnel-state broadcast into UP or DOWN in the adapter's state holder; a broadcast
 * without the tunnel_up extra counts as DOWN.
 */
package xray.tunnel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import vpn.core.tunnel.VpnTunnelState

/** Takes XrayVpnService's xray.tunnel.action.TUNNEL_STATE broadcasts into the adapter's state. */
class XrayTunnelStateReceiver(private val adapter: XrayBackendAdapter) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    adapter._tunnelState.value =
      if (intent.getBooleanExtra("tunnel_up", false)) VpnTunnelState.UP else VpnTunnelState.DOWN
  }
}
