// Stand-in for hev-socks5-tunnel (native tun2socks library, not on Maven Central): XrayVpnService hands it the
// TUN file descriptor and its YAML config, and it would carry the TUN's packets to Xray's SOCKS inbound.
// Keeps the running state only: no packets are read, the traffic counters stay at zero.
package xray.engine;

import java.io.File;

public final class HevSocks5Tunnel {
    private static String configPath;
    private static int tunFd = -1;

    private HevSocks5Tunnel() {
    }

    /** Starts the tunnel on the config file and TUN fd; returns an error text, or null when it runs. */
    public static synchronized String start(String path, int fd) {
        if (configPath != null) return "hev-socks5-tunnel already running";
        if (fd < 0) return "bad tun fd " + fd;
        if (!new File(path).isFile()) return "config not found: " + path;
        configPath = path;
        tunFd = fd;
        return null;
    }

    public static synchronized void stop() {
        configPath = null;
        tunFd = -1;
    }

    public static synchronized boolean isRunning() {
        return configPath != null;
    }

    /** tx packets, tx bytes, rx packets, rx bytes since start. */
    public static synchronized long[] getStats() {
        return new long[] {0, 0, 0, 0};
    }
}
