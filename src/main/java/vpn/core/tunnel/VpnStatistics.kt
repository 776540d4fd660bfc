package vpn.core.tunnel

/** Bytes received (rx) and sent (tx) through a tunnel. */
data class VpnStatistics(val rx: Long, val tx: Long)
