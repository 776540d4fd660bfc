// Stand-in for the AmneziaWG library, written from the app's callers (TunnelStateCollector matches
// Tunnel.State UP/DOWN/TOGGLE). What the app hands to GoBackend: a named tunnel told of its state changes.
package org.amnezia.awg.backend;

public interface Tunnel {
    String getName();

    void onStateChange(State newState);

    enum State {
        DOWN, TOGGLE, UP
    }
}
