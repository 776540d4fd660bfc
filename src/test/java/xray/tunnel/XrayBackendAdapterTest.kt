/*
 * Checks, under Robolectric with the app's Koin graph, that the backend registered as
 * "vpn-backend-vless" turns setState calls into service intents and follows the service's state
 * broadcasts. Bringing the tunnel UP should start XrayVpnService with the JSON config as the
 * CONFIG_JSON extra. A TUNNEL_STATE broadcast with tunnel_up=false should move tunnelState to
 * DOWN, and setState DOWN should start the service again with the STOP action.
 */
package xray.tunnel

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.tunnel.awaitMain
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelState

/** M7: the VLESS backend starts and stops XrayVpnService and takes the service's state broadcasts. */
@RunWith(RobolectricTestRunner::class)
class XrayBackendAdapterTest {
    // Each test's Application starts Koin again.
    @After
    fun stopApp() = stopKoin()

    @Test
    fun startsAndStopsServiceAndFollowsBroadcasts() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val backend = KoinJavaComponent.get<VpnBackend>(VpnBackend::class.java, named("vpn-backend-vless"))

        backend.setState(VpnTunnelState.UP, VpnConfig.Vless("{\"outbounds\":[]}"))
        // Robolectric records started services instead of running them, so nextStartedService
        // takes the intent that the UP call sent.
        val start = shadowOf(app).nextStartedService
        assertEquals(XrayVpnService::class.java.name, start.component?.className)
        assertEquals("{\"outbounds\":[]}", start.getStringExtra("CONFIG_JSON"))

        (backend as XrayBackendAdapter).updateState(VpnTunnelState.UP)
        // The state is set to UP directly first, so the DOWN broadcast below has an UP state to
        // move away from.
        assertEquals(VpnTunnelState.UP, backend.tunnelState.value)

        // A DOWN broadcast (as from the service) reaches the adapter's receiver.
        app.sendBroadcast(Intent("xray.tunnel.action.TUNNEL_STATE").setPackage(app.packageName).putExtra("tunnel_up", false))
        // The receiver runs only when the main looper is idled, so awaitMain keeps idling it until
        // the state turns DOWN instead of asserting at once.
        awaitMain { backend.tunnelState.value == VpnTunnelState.DOWN }

        backend.setState(VpnTunnelState.DOWN, null)
        // Stopping is sent as another startService intent carrying the STOP action, so it appears
        // as the next started service.
        assertEquals("STOP", shadowOf(app).nextStartedService.action)
    }
}
