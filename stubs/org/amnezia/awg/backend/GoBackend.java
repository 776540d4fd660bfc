// Stand-in for the AmneziaWG GoBackend (a native tunnel device): keeps state only, moves no packets.
// Part of the stand-in for the AmneziaWG library, written from the app's callers (DI: GoBackend(Context)).
// Like the device, it runs one tunnel at a time: bringing a second one up takes the first one down.
package org.amnezia.awg.backend;

import android.content.Context;
import org.amnezia.awg.config.Config;

public final class GoBackend {
    private final Context context;
    private Tunnel current;

    public GoBackend(Context context) {
        this.context = context;
    }

    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return tunnel == current ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    /**
     * Moves tunnel to state (TOGGLE flips it) and returns the state it is now in. UP needs a config, which is
     * only checked for presence (nothing is applied). onStateChange is called only when the state changes.
     */
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        Tunnel stopped = null;
        Tunnel.State before, after;
        synchronized (this) {
            before = getState(tunnel);
            after = state == Tunnel.State.TOGGLE
                    ? (before == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP) : state;
            if (after == Tunnel.State.UP) {
                if (config == null) throw new IllegalArgumentException("bringing a tunnel up needs a config");
                if (current != null && current != tunnel) stopped = current;
                current = tunnel;
            } else if (before == Tunnel.State.UP) {
                current = null;
            }
        }
        // Callbacks run outside the lock, so a callback may query the backend.
        if (stopped != null) stopped.onStateChange(Tunnel.State.DOWN);
        if (after != before) tunnel.onStateChange(after);
        return after;
    }

    public Statistics getStatistics(Tunnel tunnel) {
        return new Statistics(0, 0);
    }
}
