/*
 * Drives the app's VpnTunnelManager from Koin with a parsed AWG config and checks two services
 * that follow it, ConnectionService and QuickTileService. Both are built with
 * Robolectric.buildService. Every check that follows a tunnel state change polls with awaitMain
 * instead of asserting at once.
 */
package online.calsarex.client.android.tunnel

import android.service.quicksettings.Tile
import online.calsarex.client.android.QuickTileService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/** M8: the connection service while connected; the quick-settings tile shows the tunnel and a tap on it stops a running tunnel. */
@RunWith(RobolectricTestRunner::class)
class QuickTileServiceTest {
    // Each test's Application starts Koin again.
    @After
    fun stopApp() = stopKoin()

    /**
     * Resolved while the test is being constructed, from the Koin context that the test's
     * application started. stopApp stops that context afterwards.
     */
    private val manager = KoinJavaComponent.get<VpnTunnelManager>(VpnTunnelManager::class.java)
    private val config = ConfigMapper.parseConfig(
        "[Interface]\nPrivateKey = dwfdEzIKpN08UxAdMmUyMz8GB5lxoQdroFr5aF10XLh=\nAddress = 10.8.0.2/32\n\n" +
            "[Peer]\nPublicKey = 3p7bfXt9wbTTW2HC7OQ1Nz+DQ8hbeGdNrfx+FG+IK08=\nAllowedIPs = 0.0.0.0/0\n"
    )

    /** The connection service shows the connected notification and stops itself once the tunnel went down. */
    @Test
    fun connectionServiceNotifiesWhileUpAndStopsAfterDown() {
        // create followed by startCommand, with flags 0 and startId 1, must already put the
        // service in the foreground with the factory's notification id, before any tunnel is up.
        val service = Robolectric.buildService(ConnectionService::class.java).create().startCommand(0, 1).get()
        assertEquals(AwgXrayNotificationFactory.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        manager.setState(VpnTunnelState.UP, VpnConfig.Awg(config))
        awaitMain { service.isStarted }
        assertFalse(shadowOf(service).isStoppedBySelf)
        manager.stop()
        // Stopping the tunnel must make the service stop itself.
        awaitMain { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun tileFollowsTunnelAndTapStopsIt() {
        manager.setState(VpnTunnelState.UP, VpnConfig.Awg(config))
        awaitMain { manager.isRunning() }

        val tile = Robolectric.buildService(QuickTileService::class.java).create().get()
        // The tile's state is checked right after onStartListening, which is called again after
        // the tap so the tile shows the new state.
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)

        // A tap while the tunnel runs must stop it. The poll below waits for isRunning to turn
        // false.
        tile.onClick()
        awaitMain { !manager.isRunning() }
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
    }
}
