// Stand-in for the Xray core (native Go library, not on Maven Central) that XrayVpnService starts with the
// server's Xray JSON config. Keeps the running state only: no proxy runs, no traffic moves.
package xray.engine;

import java.io.File;

public final class XrayCore {
    private static String configPath;

    private XrayCore() {
    }

    /** Starts the core on the config file; returns an error text, or null when it runs. */
    public static synchronized String start(String path) {
        if (configPath != null) return "xray core already running";
        if (!new File(path).isFile()) return "config not found: " + path;
        configPath = path;
        return null;
    }

    public static synchronized void stop() {
        configPath = null;
    }

    public static synchronized boolean isRunning() {
        return configPath != null;
    }
}
