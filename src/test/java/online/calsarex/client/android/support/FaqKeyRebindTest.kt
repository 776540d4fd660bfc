/*
 * Runs the FAQ view model and the key-rebind view model against AreaTest's backend and a fixed
 * in-memory tunnel manager. Each test composes one screen from a view model's state and onAction,
 * then clicks a labelled button. It then polls the navigator's navCommandFlow or the view model's
 * events until the expected command or toast appears. Backend switches such as requireKeyRebind
 * and requireUpdate are set before the click that should meet them.
 */
package online.calsarex.client.android.support

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.feature.changeserver.presentation.ChangeServerDestination
import awg.share.LanguageStore
import awg.share.product.config.ProductCapabilitiesImpl
import com.vpneko.client.android.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.core.*
import online.calsarex.client.android.core.auth.AuthAccount
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.keyrebind.data.Api
import online.calsarex.client.android.keyrebind.domain.UseCase
import online.calsarex.client.android.keyrebind.navigation.*
import online.calsarex.client.android.keyrebind.presentation.vpneko.*
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.support.navigation.*
import online.calsarex.client.android.support.presentation.faq.CommonFaqVM
import online.calsarex.client.android.util.ContextUtils
import org.junit.Assert.assertNull
import org.junit.Test
import vpn.core.tunnel.*
import vpn.uikit.view.CommonFaqScreen

/** H1 FAQ screen, K1 key rebind. */
class FaqKeyRebindTest : AreaTest() {
    /** A tunnel up on de1. */
    private val tunnel = object : VpnTunnelManager {
        // Both flows are fixed, and setState and stop do nothing, so the tunnel stays UP on de1
        // whatever the screens ask for.
        override val tunnelState = MutableStateFlow(VpnTunnelState.UP)
        override val uiState = MutableStateFlow(VpnTunnelUiState(ShortServerInfo("de1")))
        override fun setState(state: VpnTunnelState, config: VpnConfig.Awg?) {}
        override fun stop() {}
        override fun isRunning() = true
    }

    @Test
    fun faqShowsTunnelAndButtons() {
        // Added before the view model is built. The test then expects a Change server button on
        // the FAQ.
        remoteConfig.entries += "is_country_selector_enabled" to "true"
        val navigator = SupportNavigator()
        val vm = CommonFaqVM(
            navigator, supportUseCase, changeServer,
            GuestRoleUseCase(dataStore, RemoteConfigRepository(remoteConfig), notifications),
            ProductCapabilitiesImpl(remoteConfig, ActiveAppConfigProvider()), tunnel, ContextUtils(context, LanguageStore(context)),
        )
        rule.setContent { CommonFaqScreen(vm.uiState.collectAsStateWithLifecycle().value, vm::onAction) }
        // The server name comes from the fake tunnel's uiState.
        waitFor("CurrentServer: de1")
        rule.onNodeWithText("Change server").performClick()
        await { navigator.navCommandFlow.value == SupportNavCommand.NavigateTo(ChangeServerDestination) }
        rule.onNodeWithText("Write to support").performClick()
        await { navigator.navCommandFlow.value == SupportNavCommand.NavigateTo(SupportDestination) }
    }

    private val keyNav = KeyRebindNavigator()
    /**
     * lazy, so the view model is built at its first use, after the test has signed in or saved an
     * account.
     */
    private val keyVM by lazy { VPNekoKeyRebindVM(tunnel, keyNav, UseCase(dataStore, Api(endpoints, client), authFacade, notifications)) }

    private fun clickKeyScreen(label: String) {
        // The compose rule accepts setContent only once per test, so each test calls this once and
        // presses any later buttons through rule directly.
        rule.setContent { KeyRebindScreenContent(keyVM.uiState.collectAsStateWithLifecycle().value, keyVM::onAction, FocusRequester()) }
        rule.onNodeWithText(label).performClick()
    }

    @Test
    fun rebindGoesToMainWithToast() {
        signIn("cat@v.test")
        // The backend is told that this account needs a rebind. The click then succeeds, and the
        // view model goes to main and posts the success toast.
        backend.requireKeyRebind("cat@v.test")
        clickKeyScreen("Rebind key")
        await { keyNav.navCommandFlow.value == RebindNavCommand.NavToMain }
        await { keyVM.events.value == Event.Toast(R.string.key_rebind_success) }
    }

    @Test
    fun rebindErrorToastsOrOpensUpdate() {
        // This account's request id is the string unknown, so the first rebind must end in the
        // error toast.
        runBlocking { authFacade.saveAccount(AuthAccount("unknown", "", null, null, null)) }
        clickKeyScreen("Rebind key")
        await { keyVM.events.value == Event.Toast(R.string.key_rebind_error) }
        // Once the backend demands an update, the same button leads to AppUpdate with that URL
        // instead of a toast.
        backend.requireUpdate("https://u.test")
        rule.onNodeWithText("Rebind key").performClick()
        await { keyNav.navCommandFlow.value == NavCommand.AppUpdate("https://u.test") }
    }

    @Test
    fun logInSignsOut() {
        signIn("cat@v.test")
        clickKeyScreen("Log in")
        // Log in clears the stored session: the request id must be null by the time navigation to
        // login is seen.
        await { keyNav.navCommandFlow.value == RebindNavCommand.NavigateToLogin }
        assertNull(runBlocking { dataStore.getRequestId() })
    }
}
