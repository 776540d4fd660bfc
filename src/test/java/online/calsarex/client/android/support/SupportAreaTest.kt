/*
 * Covers the support screens, change server and the demo screen against AreaTest's backend, HTTP
 * client and stores. Each test builds its view model directly, sets the screen as the rule's
 * content, and checks visible text, toasts or the view model's last navigation command. The test
 * steers which path the view model takes by signing in, by asking the backend to require an
 * update, or by closing the backend.
 */
package online.calsarex.client.android.support

import androidx.compose.ui.test.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.feature.changeserver.presentation.*
import awg.network.Endpoint
import awg.share.RemoteConfigRepository
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.support.navigation.SupportNavigator
import online.calsarex.client.android.support.presentation.support.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import online.calsarex.client.android.support.presentation.support.CommonTVSupportScreen
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import vpn.base.presentation.VpnnAction
import vpn.core.ContextUtils
import vpn.demo.navigation.BoundActionReference
import vpn.demo.presentation.*
import vpn.feature.demo.DemoFeatureDelegate
import vpn.feature.demo.data.*
import vpn.feature.demo.domain.DemoUseCase

/** H2 support screen, M5 change server, D1 demo. */
class SupportAreaTest : AreaTest() {
    /**
     * Each call makes a new SupportNavigator. The support tests check text and toasts, not
     * navigation.
     */
    private fun supportVM() = CommonSupportVM(SupportNavigator(), supportUseCase, RemoteConfigRepository(remoteConfig), dataStore, ContextUtils(context))

    @Test
    fun supportCodeAndNoMailAppToast() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // Here there is no email app, and the screen is expected to turn that failure into a
        // toast.
        shadowOf(context).checkActivities(true)
        val vm = supportVM()
        rule.setContent { CommonSupportScreen(vm.uiState.collectAsStateWithLifecycle().value, vm::onAction) }
        // The support code arrives asynchronously. Once it is in the state, the test waits for
        // that same code to be rendered.
        await { vm.uiState.value.code != null }
        waitFor(vm.uiState.value.code!!)
        rule.onNodeWithText("Email").performClick()
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tvSupportShowsQrDialog() {
        val vm = supportVM()
        rule.setContent { CommonTVSupportScreen(vm.uiState.collectAsStateWithLifecycle().value, vm::onAction) }
        // The body starts below the title bar.
        waitFor("Your support code")
        // Compared in root coordinates: the top of the code label must not lie above the bottom of
        // the Support title.
        assertTrue(rule.onNodeWithText("Your support code").getBoundsInRoot().top >= rule.onNodeWithText("Support").getBoundsInRoot().bottom)
        // The dialog must show the bot handle taken from the tg_bot remote-config entry.
        rule.onNodeWithText("Continue on the phone").performClick()
        waitFor("Telegram: @vpneko_bot")
    }

    /**
     * Returns the view model, so a test can read its navCommandFlow and send actions directly.
     */
    private fun showChangeServer() = ChangeServerViewModel(changeServer).also { vm ->
        rule.setContent { ChangeServerScreen(vm.uiState.collectAsStateWithLifecycle().value, vm::onAction) }
    }

    @Test
    fun changeServerChecksThenChanges() {
        signIn("cat@v.test")
        showChangeServer()
        waitFor("You can move to another server now.")
        // Several nodes read Change server, so only the first clickable one is pressed.
        rule.onAllNodesWithText("Change server").filter(hasClickAction()).onFirst().performClick()
        waitFor("The server has been changed.")
    }

    @Test
    fun changeServerErrorsOfferSupportOrUpdate() {
        // No one is signed in yet, so the first check ends in the error text, and Write to support
        // leads to the FAQ command.
        val vm = showChangeServer()
        waitFor("The server could not be changed.")
        rule.onNodeWithText("Write to support").performClick()
        assertEquals(NavCommand.NavigateToSupportFaqScreen, vm.navCommandFlow.value)
        // The test then signs in and demands an update. The ChangeServer action must now lead to
        // AppUpdate with that URL.
        signIn("dog@v.test")
        backend.requireUpdate("https://u.test")
        vm.onAction(ChangeServerAction.ChangeServer)
        await { vm.navCommandFlow.value == NavCommand.AppUpdate("https://u.test") }
    }

    /** Clicks the demo button; returns the number sent. */
    private fun clickDemoButton(): Int {
        val vm = DemoViewModel(DemoFeatureDelegate(DemoUseCase(Repository(Api(Endpoint(backend.baseUrl), client), mapper))))
        // BoundActionReference wraps the view model's onAction as a callable value. The screen's
        // callback casts each action to VpnnAction before passing it on.
        val onAction = BoundActionReference(1, vm, DemoViewModel::class.java, "onAction", "onAction(Lvpn/base/presentation/VpnnAction;)V", 0, 0)
        rule.setContent {
            val state = vm.uiStateFlow.collectAsStateWithLifecycle().value as DemoUiState
            DemoScreen(state, vm.eventFlow.collectAsStateWithLifecycle().value, { onAction(it as VpnnAction) })
        }
        rule.onNodeWithText("generate").performClick()
        // Reads the number from the button label after the click by stripping its fixed prefix.
        // For example, a label ending in 42 returns 42. The label must end in a plain integer, or
        // toInt throws.
        return (vm.uiStateFlow.value as DemoUiState).button.removePrefix("generate next integer after ").toInt()
    }

    @Test
    fun demoShowsCountryFromServer() {
        clickDemoButton()
        // The screen must show the country the backend reports for this client, Local network.
        waitFor("Local network")
    }

    @Test
    fun demoToastsWhenGeoIpFails() {
        // Closing the backend first makes the geo-IP request fail. The toast 123 is expected,
        // while the question text still appears.
        backend.close()
        val n = clickDemoButton()
        await { ShadowToast.getTextOfLatestToast() == "123" }
        // The question text uses the same number that was read from the button.
        waitFor("is $n even?...")
    }
}
