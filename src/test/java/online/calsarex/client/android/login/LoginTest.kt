package online.calsarex.client.android.login

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import awg.network.networkModule
import awg.share.LanguageStore
import awg.share.product.config.ActiveProductConfigProvider
import awg.share.product.config.AppConfig
import awg.share.product.config.ProductCapabilitiesImpl
import io.ktor.client.HttpClient
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.util.ContextUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vpneko.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginTest {
    @get:Rule
    val rule = createComposeRule()

    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val client = koinApplication { modules(networkModule) }.koin.get<HttpClient>()
    private val remoteConfig = StaticJsonRemoteConfigSource()
    private val navigator = LoginNavigator()
    private val sendEmail = SendEmailUseCase(LoginApi(Endpoints { backend.baseUrl }, client), RemoteConfigRepository(remoteConfig))

    @After
    fun tearDown() = backend.close()

    private fun showEmailScreen() {
        val provider = object : ActiveProductConfigProvider {
            override val appConfig: AppConfig? = null
        }
        val vm = EnterEmailVM(navigator, sendEmail, ContextUtils(context, LanguageStore(context)), ProductCapabilitiesImpl(remoteConfig, provider))
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            val event by vm.events.collectAsStateWithLifecycle()
            EnterEmailScreen(state, event, vm::onAction)
        }
    }

    @Test
    fun emailSendsCodeAndOpensCodeScreen() {
        showEmailScreen()
        rule.onNodeWithText("Email").performTextInput("cat@vpneko.test")
        rule.onNodeWithText("Send code").performClick()
        rule.waitUntil(10_000) { navigator.navCommandFlow.value is LoginNavCommand.NavToCode }
        assertEquals(LoginNavCommand.NavToCode("cat@vpneko.test", LoginFlowType.Main), navigator.navCommandFlow.value)
        assertNotNull(backend.mailTo("cat@vpneko.test"))
    }

    @Test
    fun badAddressShowsValidationMessage() {
        showEmailScreen()
        rule.onNodeWithText("Email").performTextInput("cat@")
        rule.onNodeWithText("Enter a valid email address").assertExists()
        rule.onNodeWithText("Send code").assertIsNotEnabled()
    }
}
