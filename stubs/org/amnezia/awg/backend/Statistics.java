// Stand-in for the AmneziaWG library, written from the app's callers.
// Transfer counters of a tunnel; the stand-in GoBackend moves no packets, so they stay at zero.
package org.amnezia.awg.backend;

public final class Statistics {
    private final long rx;
    private final long tx;

    public Statistics(long rx, long tx) {
        this.rx = rx;
        this.tx = tx;
    }

    public long totalRx() {
        return rx;
    }

    public long totalTx() {
        return tx;
    }
}
