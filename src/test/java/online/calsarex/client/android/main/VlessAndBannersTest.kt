/*
 * Runs the VLESS connect path and the subscription screens of the VPNeko product under
 * Robolectric. ShadowTunBuilder replaces parts of the VPN builder so that XrayVpnService can set
 * up an interface on the JVM. The view-model tests sign in, switch the stored protocol to VLESS
 * and start the view model while collecting its events. They then drive XrayVpnService by hand
 * from the intents the app started. The screen tests launch SingleActivity signed in and follow
 * on-screen text until a WebView checkout appears.
 */
package online.calsarex.client.android.main

import online.calsarex.client.android.signInOnBackend
import online.calsarex.client.android.startBackend
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import awg.share.data_store.DataStoreRepository
import awg.share.data_store.models.ProtocolMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.main.navigation.MainNavigator
import online.calsarex.client.android.main.navigation.MainPremiumAdDestination
import online.calsarex.client.android.main.navigation.MainPremiumAppliedNotificationDestination
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import online.calsarex.client.android.payment.navigation.PaymentDestination
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.tunnel.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import vpn.core.tunnel.VpnTunnelState
import xray.tunnel.XrayVpnService
import java.io.File
import java.net.InetAddress
import java.time.OffsetDateTime

/**
 * The TUN device for XrayVpnService under Robolectric: the String forms of the builder parse with the JVM's
 * InetAddress (Android's parseNumericAddress is not on the JVM), and establish() opens a file as the interface.
 */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    /**
     * Robolectric injects the builder being shadowed, so each String overload can call its
     * InetAddress overload on that same object.
     */
    @RealObject
    lateinit var builder: VpnService.Builder

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder.addAddress(InetAddress.getByName(address), prefixLength)

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder.addRoute(InetAddress.getByName(address), prefixLength)

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(InetAddress.getByName(address))

    /**
     * Each call creates a new temp file and opens it read-write, which gives the service a real
     * file descriptor as its interface.
     */
    @Implementation
    fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.open(
        File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE,
    )
}

/** M7 (VLESS connect) and M4 (subscription bars) through the VPNeko main view model as mainModule joins it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class VlessAndBannersTest {
    private val backend = startBackend()

    @get:Rule
    val compose = createEmptyComposeRule()

    private inline fun <reified T> get(): T = KoinJavaComponent.get(T::class.java)
    private val repo = get<DataStoreRepository>()
    /**
     * The coordinator's backend is kept so the test can read its tunnelState flow after the
     * service stops.
     */
    private val vless = get<VlessConnectionCoordinator>().vlessBackend

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    /**
     * Saving VLESS after sign-in makes the connect tap start XrayVpnService.
     */
    private fun signIn(email: String) = runBlocking {
        signInOnBackend(backend, email)
        repo.saveVpnProtocolMode(ProtocolMode.VLESS)
    }

    private fun state(vm: VPNekoMainViewModel) = vm.uiState.value as VPNekoMainScreenState

    /** The started view model (remote-config defaults readable, account loaded) and the events it sends from now on. */
    private fun startedMain(events: MutableList<Event>): VPNekoMainViewModel {
        val remoteConfig = get<RemoteConfigRepository>().remoteConfig
        // A true is_vpn_protocol_selector_enabled is taken as the sign that the defaults are in
        // place.
        awaitMain { remoteConfig.getBoolean("is_vpn_protocol_selector_enabled") }
        val vm = get<VPNekoMainViewModel>()
        // The Unconfined collector starts before OnStart, so every event sent from start onwards
        // is added to the caller's list.
        CoroutineScope(Dispatchers.Unconfined).launch { vm.events.collect { events += it } }
        vm.onAction(MainAction.OnStart(Robolectric.buildActivity(SingleActivity::class.java).get()))
        awaitMain { state(vm).subscriptionDataLoaded }
        return vm
    }

    /** M7: protocol VLESS → the server's key → XrayVpnService (stand-in engine) → UP, main connected; the next tap → STOP → DOWN. */
    @Test
    fun vlessConnectsThroughXrayService() {
        signIn("fox@vpneko.test")
        val vm = startedMain(mutableListOf())
        vm.onAction(MainAction.OnConnectButtonClick)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        awaitMain { app.peekNextStartedService() != null }
        // Removing the start intent here means the later peek sees only the STOP intent.
        val start = app.nextStartedService
        assertEquals(XrayVpnService::class.java.name, start.component?.className)
        // The service has not run yet, so the screen is still in the TOGGLE state.
        assertEquals(ConnectionState.TOGGLE, state(vm).connectionState)

        // Robolectric does not run started services on its own, so the test creates XrayVpnService
        // from the captured intent and delivers that intent as start id 1.
        val service = Robolectric.buildService(XrayVpnService::class.java, start).create().startCommand(0, 1)
        awaitMain { state(vm).connectionState == ConnectionState.CONNECTED }
        vm.onAction(MainAction.OnConnectButtonClick)
        awaitMain { app.peekNextStartedService() != null }
        val stop = app.nextStartedService
        assertEquals("STOP", stop.action)
        // The same service instance receives STOP as start id 2. Both the coordinator's tunnel
        // state and the screen must then read DOWN.
        service.withIntent(stop).startCommand(0, 2)
        awaitMain { vless.tunnelState.value == VpnTunnelState.DOWN && state(vm).connectionState == ConnectionState.DOWN }
    }

    /** M7: an expired subscription leads to payment; an unreachable server gives the failure toast. */
    @Test
    fun vlessExpiredGoesToPaymentAndFailureToasts() {
        signIn("elk@vpneko.test")
        // A paid-until date three days in the past makes the account EXPIRED before the view model
        // starts.
        backend.setPaidUntil("elk@vpneko.test", OffsetDateTime.now().minusDays(3))
        val events = mutableListOf<Event>()
        val vm = startedMain(events)
        assertEquals(VPNekoMainScreenState.SubscriptionStatus.EXPIRED, state(vm).subscriptionStatus)
        vm.onAction(MainAction.OnConnectButtonClick)
        // On an expired account, the tap sends a navigation event to payment and leaves the
        // connection DOWN.
        awaitMain { Event.Navigate(PaymentDestination) in events }
        assertEquals(ConnectionState.DOWN, state(vm).connectionState)

        // With the backend closed, the second tap fails. Any Toast event satisfies the wait, and
        // the state must still be DOWN.
        backend.close()
        vm.onAction(MainAction.OnConnectButtonClick)
        awaitMain { events.any { it is Event.Toast } }
        assertEquals(ConnectionState.DOWN, state(vm).connectionState)
    }

    /** SingleActivity as a person starts it, signed in past onboarding and the policies. */
    private fun launchSignedIn(): ActivityScenario<SingleActivity> {
        runBlocking { repo.setOnboardingFinished(); repo.setUserAcceptPolicies() }
        return ActivityScenario.launch(SingleActivity::class.java)
    }

    private fun awaitText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Payment is open: its web checkout (off Play) is on screen. */
    private fun awaitCheckout(scenario: ActivityScenario<SingleActivity>) = compose.waitUntil(10_000) {
        var checkout = false
        scenario.onActivity { checkout = webViews(it.window.decorView).isNotEmpty() }
        checkout
    }

    /** M4: an expired account's main screen shows the expired bottom bar; Renew opens payment. */
    @Test
    fun expiredBottomBarOpensPayment() {
        signIn("yak@vpneko.test")
        // The expiry is set before launch, so the first main screen already shows the expired bar.
        backend.setPaidUntil("yak@vpneko.test", OffsetDateTime.now().minusDays(3))
        launchSignedIn().use { scenario ->
            awaitText("Your subscription has expired")
            compose.onNodeWithText("Renew").performClick()
            awaitCheckout(scenario)
        }
    }

    /** M4: the premium-applied notice closes back to main; the premium ad screen leads to payment (main graph destinations). */
    @Test
    fun premiumNoticeClosesAndPremiumAdOpensPayment() {
        signIn("emu@vpneko.test")
        launchSignedIn().use { scenario ->
            awaitText("Connect")
            // Routes are pushed through the MainNavigator from Koin, and the launched main screen
            // follows them.
            val navigator = get<MainNavigator>()
            navigator.navigateToRoute(MainPremiumAppliedNotificationDestination)
            awaitText("Premium is on")
            // Cancel on the notice returns to main, which shows as Connect appearing again.
            compose.onNodeWithText("Cancel").performClick()
            awaitText("Connect")

            navigator.navigateToRoute(MainPremiumAdDestination)
            awaitText("Go premium")
            compose.onNodeWithText("Get premium").performClick()
            awaitCheckout(scenario)
        }
    }

    /**
     * Walks the view tree depth first. A WebView is returned without looking inside it, and any
     * other leaf adds nothing.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
