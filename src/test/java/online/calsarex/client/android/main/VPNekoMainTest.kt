/*
 * Exercises the VPNeko main view model taken from Koin against the backend and the tunnel manager;
 * one test runs the whole SingleActivity instead. Each test seeds sign-in or guest mode through
 * the backend and the data store, and resolves the view model once remote config is readable. It
 * then drives the view model with MainAction values and polls with awaitMain until the state, the
 * tunnel or the navigator reach the expected value. tearDown stops the tunnel, closes the backend
 * and stops Koin, in that order.
 */
package online.calsarex.client.android.main

import online.calsarex.client.android.signInOnBackend
import online.calsarex.client.android.startBackend
import android.app.UiModeManager
import android.content.res.Configuration
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import awg.share.data_store.DataStoreRepository
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.main.presentation.base.OpenTgChannel
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState.SubscriptionStatus
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.tunnel.ConnectionService
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** M1/M2/M3/M6 through the VPNeko main view model as mainModule joins it, on the stand-in backend and tunnel. */
@RunWith(RobolectricTestRunner::class)
class VPNekoMainTest {
    private val backend = startBackend()

    /**
     * The empty rule sets no content of its own; it finds nodes in whatever activity
     * ActivityScenario launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private inline fun <reified T> get(): T = KoinJavaComponent.get(T::class.java)
    private val repo = get<DataStoreRepository>()
    private val tunnel = get<TunnelManager>()

    @After
    fun tearDown() {
        tunnel.stop()
        backend.close()
        stopKoin()
    }

    /** The view model, once the remote-config defaults (set asynchronously) are readable. */
    private fun mainViewModel(): VPNekoMainViewModel {
        val remoteConfig = get<online.calsarex.client.android.core.RemoteConfigRepository>().remoteConfig
        // A non-empty eula_config is taken as the sign that the defaults are in place before the
        // view model reads them.
        awaitMain { remoteConfig.getString("eula_config").isNotEmpty() }
        return get()
    }

    /**
     * Casts the current value of the state flow to this product's state type; any other type
     * throws ClassCastException.
     */
    private fun state(vm: VPNekoMainViewModel) = vm.uiState.value as VPNekoMainScreenState

    private fun signIn(email: String) = signInOnBackend(backend, email)

    /**
     * The Activity is built but never created. Waiting for subscriptionDataLoaded lets callers
     * assert account fields straight after start.
     */
    private fun start(vm: VPNekoMainViewModel) {
        vm.onAction(MainAction.OnStart(Robolectric.buildActivity(SingleActivity::class.java).get()))
        awaitMain { state(vm).subscriptionDataLoaded }
    }

    /** M1 + M2: account status and days left; policies sheet until accepted; connect → UP and connected, again → DOWN. */
    @Test
    fun signedInUserConnectsAndDisconnects() {
        signIn("cat@vpneko.test")
        val vm = mainViewModel()
        // The policies sheet appears for a signed-in user without OnStart. Accepting must both
        // hide the sheet and persist the flag before start runs.
        awaitMain { state(vm).isPolicyBottomSheetVisible }
        vm.onAction(MainAction.AcceptPolicies)
        awaitMain { !state(vm).isPolicyBottomSheetVisible && runBlocking { repo.isUserAcceptedPolicies() } }
        start(vm)
        assertEquals(SubscriptionStatus.TRIAL, state(vm).subscriptionStatus)
        assertEquals(true, state(vm).subscriptionDaysLeft > 0)

        vm.onAction(MainAction.OnConnectButtonClick)
        // Connecting is asynchronous, so the tunnel and the screen state are polled together. The
        // reported server host is the loopback address.
        awaitMain { tunnel.isRunning() && state(vm).connectionState == ConnectionState.CONNECTED }
        assertEquals("127.0.0.1", tunnel.uiState.value.connectedShortServerInfo?.host)
        // M8: connecting starts the connection service (on IO, just after the tunnel is up).
        awaitMain { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null }
        // nextStartedService removes the intent that was peeked above, so it is read only once.
        assertEquals(ConnectionService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component?.className)

        // The same action on a connected screen disconnects it, and both the tunnel and the state
        // must show DOWN.
        vm.onAction(MainAction.OnConnectButtonClick)
        awaitMain { !tunnel.isRunning() && state(vm).connectionState == ConnectionState.DOWN }
    }

    /** M3: a guest's tap loads the rewarded ad; its reward connects through the override server with the free-time countdown. */
    @Test
    fun guestConnectsAfterRewardedAd() {
        // This is a guest with no sign-in, so the tap loads a rewarded ad instead of connecting.
        runBlocking { repo.setGuestMode(true) }
        val vm = mainViewModel()
        vm.onAction(MainAction.OnConnectButtonClick)
        awaitMain { state(vm).adWrapper?.rewardedAd != null }
        // Reward is sent directly as an action. The wait needs the tunnel running and the ads
        // bottom bar shown, after which the ad wrapper must be cleared.
        vm.onAction(MainAction.Reward)
        awaitMain { tunnel.isRunning() && state(vm).showAdsBottomBar }
        assertEquals(null, state(vm).adWrapper)
    }

    /**
     * Waits up to 20 000 ms until the text is present (shown true) or absent (shown false).
     * fetchSemanticsNodes returns an empty list on zero matches instead of throwing.
     */
    private fun awaitText(text: String, shown: Boolean = true) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown }

    /** M6 from SingleActivity: Back on main opens the exit dialog; Cancel keeps main; Log out stops the tunnel, signs out and leads to the email screen. */
    @Test
    fun logoutStopsTunnelAndSignsOut() {
        signIn("dog@vpneko.test")
        // Marks onboarding and policies as done, so the launch lands on main rather than on those
        // screens.
        runBlocking { repo.setOnboardingFinished(); repo.setUserAcceptPolicies() }
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            awaitText("Connect")
            compose.onNodeWithText("Connect").performClick()
            awaitText("Disconnect")
            // onActivity runs the Back press on the main thread through the activity's dispatcher.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            awaitText("Log out?")
            // Invokes the node's OnClick semantics action directly instead of a touch gesture.
            compose.onNodeWithText("Cancel").performSemanticsAction(SemanticsActions.OnClick)
            awaitText("Log out?", shown = false)
            // Cancel must leave the connection as it was, so Disconnect is still on screen.
            compose.onNodeWithText("Disconnect").assertExists()

            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            awaitText("Log out?")
            compose.onNodeWithText("Log out").performSemanticsAction(SemanticsActions.OnClick)
            // Send code is the email screen's button, which shows that logout navigated there.
            awaitText("Send code")
        }
        // The scenario is closed by this point. The tunnel stop is polled, and the data store must
        // then hold no account and no guest mode.
        awaitMain { !tunnel.isRunning() }
        assertEquals(null, runBlocking { repo.getAccount() })
        assertFalse(runBlocking { repo.isGuestMode() })
    }

    /** S3: the channel opens on t.me, a toast tells when nothing can open it; on TV the channel dialog instead. */
    @Test
    fun telegramChannelOpensLinkOrTvDialog() {
        val vm = mainViewModel()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric does not check by default whether any activity resolves an intent, so this
        // first view intent is recorded as started.
        vm.onAction(OpenTgChannel)
        awaitMain { app.peekNextStartedActivity() != null }
        assertEquals("https://t.me/vpneko_channel", app.nextStartedActivity.dataString)

        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, and the test then waits for the toast.
        app.checkActivities(true)
        vm.onAction(OpenTgChannel)
        awaitMain { ShadowToast.getTextOfLatestToast() == "No app can open this link" }

        // In television UI mode the view model navigates instead. The assertion runs immediately,
        // so the command must already be set when onAction returns.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java))
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        vm.onAction(OpenTgChannel)
        assertEquals(NavCommand.OpenTgChannel("vpneko_channel"), vm.routeNavigator.navCommandFlow.value)
    }

    /** Account errors on start: a required update opens the update screen with the server's link; a key bound elsewhere opens key rebind. */
    @Test
    fun accountErrorsNavigate() {
        signIn("owl@vpneko.test")
        val vm = mainViewModel()
        val navigator = vm.routeNavigator
        // The backend now answers with the update error carrying this link, and the navigator
        // command must carry the same link.
        backend.requireUpdate("https://update.vpneko.test/app")
        vm.onAction(MainAction.OnStart(Robolectric.buildActivity(SingleActivity::class.java).get()))
        awaitMain { navigator.navCommandFlow.value == NavCommand.AppUpdate("https://update.vpneko.test/app") }

        // Clears the update requirement first, so the second OnStart gets the rebind error.
        backend.requireUpdate(null)
        backend.requireKeyRebind("owl@vpneko.test")
        vm.onAction(MainAction.OnStart(Robolectric.buildActivity(SingleActivity::class.java).get()))
        awaitMain { navigator.navCommandFlow.value == NavCommand.KeyRebind }
    }
}
