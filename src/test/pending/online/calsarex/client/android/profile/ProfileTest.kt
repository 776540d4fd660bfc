package online.calsarex.client.android.profile

import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.share.data_store.DataStoreRepository
import awg.share.data_store.models.ProtocolMode
import awg.share.product.config.ProductCapabilitiesImpl
import awg.share.remoteconfig.RemoteConfigInterface
import com.vpneko.client.android.BuildConfig
import io.ktor.client.HttpClient
import java.net.URI
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.login.LoginApi
import online.calsarex.client.android.login.LoginMapper
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import org.junit.After
import vpneko.backend.BackendServer
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.login.LoginNavCommand
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import online.calsarex.client.android.profile.presentation.CommonProfileScreen
import online.calsarex.client.android.profile.presentation.CommonProfileVM
import online.calsarex.client.android.tunnel.TunnelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.junit.Rule
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/** P1 account, status and logout; P2 protocol change, confirmed while the tunnel is up. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = createAndroidComposeRule<SingleActivity>()

    private val koin get() = GlobalContext.get()
    private val backend = BackendServer.start(URI(BuildConfig.BASE_URL).port)

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    // SingleActivity already shows the nav graph; the screen under test replaces it.
    private fun show(content: @Composable () -> Unit) = rule.runOnUiThread {
        (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).setContent(content)
    }

    // The protocol selector is a remote-config switch; this source turns it on.
    private val selectorOn = object : RemoteConfigInterface {
        override fun getString(key: String) = ""
        override fun getBoolean(key: String) = key == "is_vpn_protocol_selector_enabled"
        override fun getLong(key: String) = 0L
    }

    private fun showProfile(): CommonProfileVM {
        val vm = CommonProfileVM(
            koin.get(), koin.get(), koin.get(), koin.get(), ProductCapabilitiesImpl(selectorOn, koin.get()),
            koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
            koin.get(), koin.get(),
        )
        show {
            val state by vm.uiState.collectAsStateWithLifecycle()
            CommonProfileScreen(state, vm::onAction)
        }
        return vm
    }

    @Test
    fun showsAccountAndLogoutConfirmSignsOut() {
        signIn("cat@vpneko.test")
        val vm = showProfile()
        rule.waitUntil(10_000) { vm.uiState.value.profile != null }
        rule.onNodeWithText("cat@vpneko.test").assertExists()
        rule.onNodeWithText("Trial").assertExists()
        rule.onNodeWithText("Log out").performClick()
        rule.onNodeWithText("Yes, log out").performClick()
        rule.waitUntil(10_000) { runBlocking { koin.get<AuthFacadeImpl>().getAccount() } == null }
        assertEquals(LoginNavCommand.NavToMain.EMAIL_INSTANCE, koin.get<ProfileNavigator>().navCommandFlow.value)
    }

    @Test
    fun protocolChangeWhileUpAsksThenStopsTunnel() {
        runBlocking { koin.get<DataStoreRepository>().saveVpnProtocolMode(ProtocolMode.AWG) }
        val tunnel = koin.get<VpnTunnelManager>() as TunnelManager
        tunnel.setState(VpnTunnelState.UP, null)
        val vm = showProfile()
        rule.waitUntil(10_000) { vm.uiState.value.isProtocolSelectorEnabled }
        rule.onNodeWithText("awg").performClick()
        rule.onNodeWithText("VLESS").performClick()
        rule.onNodeWithText("Change and disconnect").performClick()
        rule.waitUntil(10_000) { runBlocking { koin.get<DataStoreRepository>().getVpnProtocolMode() } == ProtocolMode.VLESS }
        assertEquals(VpnTunnelState.DOWN, tunnel.tunnelState.value)
        assertNull(vm.uiState.value.protocolChangeConfirm)
    }

    // Signs in through the app's login calls against the stand-in backend at the build's base URL.
    private fun signIn(email: String) = runBlocking {
        val api = LoginApi(Endpoints { backend.baseUrl }, koin.get<HttpClient>())
        api.sendEmail(email)
        val dto = (api.sendCode(email, backend.mailTo(email)!!) as NetworkResult.Success).data
        koin.get<AuthFacadeImpl>().saveAccount(AuthAccountMapper.mapToAccount(LoginMapper.map(dto)))
    }
}
