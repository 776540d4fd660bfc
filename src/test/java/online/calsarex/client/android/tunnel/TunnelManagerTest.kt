package online.calsarex.client.android.tunnel

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.vpneko.client.android.R
import java.time.Duration
import online.calsarex.client.android.core.RemoteConfigRepository
import org.amnezia.awg.crypto.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/** M2/M3: the AWG tunnel through TunnelManager, AwgBackendAdapter and the GoBackend stand-in, as Koin joins them. */
@RunWith(RobolectricTestRunner::class)
class TunnelManagerTest {
    // Each test's Application starts Koin again.
    @After
    fun stopApp() = stopKoin()

    private val config = ConfigMapper.parseConfig(
        """
        [Interface]
        PrivateKey = dwdtCnMYpX08FsFyUbJmRd9ML4frwJkqsXf7pR25LCo=
        Address = 10.8.0.2/32
        DNS = 1.1.1.1, 9.9.9.9
        Jc = 4
        Jmin = 40
        Jmax = 70
        H1 = 1234

        [Peer]
        PublicKey = 3p7bfXt9wbTTW2HC7OQ1Nz+DQ8hbeGdNrfx+FG+IK08=
        AllowedIPs = 0.0.0.0/0
        Endpoint = vpn.example:51820
        """.trimIndent()
    )

    @Test
    fun configParsesWithAwgFieldsAndDerivedPublicKey() {
        val intf = config.`interface`
        assertEquals(4, intf.junkPacketCount.get())
        assertEquals(1234L, intf.initPacketMagicHeader.get())
        // RFC 7748 section 6.1: Alice's private key gives this public key.
        assertEquals("hSDwCYkwp1R0i33ctD73Wg2/Og0mOBr066SpjqqbTmo=", (intf.keyPair.publicKey as Key).toBase64())
        assertEquals("vpn.example", config.peers.single().endpoint.get().host)
    }

    @Test
    fun guestSessionRunsUntilFreeTimeIsOver() {
        val manager = KoinJavaComponent.get<TunnelManager>(TunnelManager::class.java)
        assertTrue(KoinJavaComponent.get<VpnTunnelManager>(VpnTunnelManager::class.java) === manager)

        manager.setState(VpnTunnelState.UP, VpnConfig.Awg(config))
        // uiState follows the tunnel's state on a background thread.
        awaitMain { manager.isRunning() && manager.countDownTimer.value != -1 && manager.uiState.value.connectedShortServerInfo != null }
        assertEquals("vpn.example", manager.uiState.value.connectedShortServerInfo?.host)
        assertEquals(listOf("1.1.1.1", "9.9.9.9"), manager.uiState.value.dnsList)

        val freeMinutes = KoinJavaComponent.get<RemoteConfigRepository>(RemoteConfigRepository::class.java)
            .remoteConfig.getLong("free_time_minutes")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(freeMinutes).plusSeconds(2))
        awaitMain { !manager.isRunning() && manager.countDownTimer.value == -1 }
        assertEquals(
            ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.free_time_is_over),
            ShadowToast.getTextOfLatestToast(),
        )

        // The same config comes up again after a DOWN.
        manager.setState(VpnTunnelState.UP, VpnConfig.Awg(config))
        awaitMain { manager.isRunning() }
        manager.stop()
        awaitMain { !manager.isRunning() }

        // A disconnect right after a connect is applied after it, so the tunnel ends down.
        repeat(10) {
            manager.setState(VpnTunnelState.UP, VpnConfig.Awg(config))
            manager.stop()
            Thread.sleep(50)
            awaitMain { !manager.isRunning() }
        }
    }
}

/** Runs the main looper until [done] holds; the tunnel's coroutines work on background threads. */
fun awaitMain(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}
