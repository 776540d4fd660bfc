package vpn.core.tunnel

/** Whether a tunnel carries traffic. */
enum class VpnTunnelState {
    UP,
    DOWN,
}
