package online.calsarex.client.android.support

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.feature.changeserver.data.ChangeServerApi
import awg.feature.changeserver.presentation.ChangeServerDestination
import awg.share.LanguageStore
import awg.share.product.config.ProductCapabilitiesImpl
import com.vpneko.client.android.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.changeserver.domain.ChangeServerUseCaseImpl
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
    /** A tunnel that is up on de1 (the tunnel device is not under test here). */
    private val tunnel = object : VpnTunnelManager {
        override val tunnelState = MutableStateFlow(VpnTunnelState.UP)
        override val uiState = MutableStateFlow(VpnTunnelUiState(ShortServerInfo("de1.vpneko.test"), listOf("1.1.1.1")))
        override fun setState(state: VpnTunnelState, config: VpnConfig.Awg?) { tunnelState.value = state }
        override fun stop() = setState(VpnTunnelState.DOWN, null)
        override fun isRunning() = tunnelState.value == VpnTunnelState.UP
    }

    @Test
    fun faqShowsTunnelAndOpensChangeServerOrSupport() {
        remoteConfig.entries += "is_country_selector_enabled" to "true"
        val navigator = SupportNavigator()
        val vm = CommonFaqVM(
            navigator, supportUseCase, ChangeServerUseCaseImpl(ChangeServerApi(endpoints, client), dataStore),
            GuestRoleUseCase(dataStore, RemoteConfigRepository(remoteConfig), notifications),
            ProductCapabilitiesImpl(remoteConfig, ActiveAppConfigProvider()), tunnel, ContextUtils(context, LanguageStore(context)),
        )
        rule.setContent { CommonFaqScreen(vm.uiState.collectAsStateWithLifecycle().value, vm::onAction) }
        waitFor("CurrentServer: de1.vpneko.test")
        rule.onNodeWithText("Change server").performClick()
        await { navigator.navCommandFlow.value == SupportNavCommand.NavigateTo(ChangeServerDestination) }
        rule.onNodeWithText("Write to support").performClick()
        await { navigator.navCommandFlow.value == SupportNavCommand.NavigateTo(SupportDestination) }
    }

    private val rebindNavigator = KeyRebindNavigator()
    private val rebindVM by lazy { VPNekoKeyRebindVM(tunnel, rebindNavigator, UseCase(dataStore, Api(endpoints, client), authFacade, notifications)) }

    private fun clickRebindScreen(label: String) {
        rule.setContent { KeyRebindScreenContent(rebindVM.uiState.collectAsStateWithLifecycle().value, rebindVM::onAction, FocusRequester()) }
        rule.onNodeWithText(label).performClick()
    }

    @Test
    fun rebindGoesToMainWithToast() {
        signIn("cat@vpneko.test")
        backend.requireKeyRebind("cat@vpneko.test")
        clickRebindScreen("Rebind key")
        await { rebindNavigator.navCommandFlow.value == RebindNavCommand.NavToMain }
        await { rebindVM.events.value == Event.Toast(R.string.key_rebind_success) }
    }

    @Test
    fun rebindErrorToastsAndUpdateRequiredOpensUpdateScreen() {
        runBlocking { authFacade.saveAccount(AuthAccount("unknown", "", null, null, null)) }
        clickRebindScreen("Rebind key")
        await { rebindVM.events.value == Event.Toast(R.string.key_rebind_error) }
        backend.requireUpdate("https://update.test")
        rule.onNodeWithText("Rebind key").performClick()
        await { rebindNavigator.navCommandFlow.value == NavCommand.AppUpdate("https://update.test") }
    }

    @Test
    fun logInSignsOut() {
        signIn("cat@vpneko.test")
        clickRebindScreen("Log in")
        await { rebindNavigator.navCommandFlow.value == RebindNavCommand.NavigateToLogin }
        assertNull(runBlocking { dataStore.getRequestId() })
    }
}
