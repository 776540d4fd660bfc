/*
 * Drives the email step of login under Robolectric. showEmailScreen builds EnterEmailVM over the
 * navigator, api, remote config and context helpers from LoginBackendTest, then composes
 * EnterEmailScreen from the view model's state and event flows. One test types a full address,
 * sends it, waits for the navigator's code command and checks that the backend mailed that
 * address. The other test types an incomplete address and checks for the error text and the
 * disabled button.
 */
package online.calsarex.client.android.login

import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.share.product.config.ActiveProductConfigProvider
import awg.share.product.config.AppConfig
import awg.share.product.config.ProductCapabilitiesImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The email step of the default flow (EnterEmailScreen + EnterEmailVM). */
@RunWith(RobolectricTestRunner::class)
class LoginTest : LoginBackendTest() {
    private fun showEmailScreen() {
        // The provider reports a null app config, which ProductCapabilitiesImpl receives next to
        // the remote source.
        val provider = object : ActiveProductConfigProvider {
            override val appConfig: AppConfig? = null
        }
        val vm = EnterEmailVM(navigator, SendEmailUseCase(api, remoteConfig), ctxUtils, ProductCapabilitiesImpl(remoteSource, provider))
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
        // Sending runs asynchronously, so the test polls for up to 10 000 ms for the code command
        // before it checks the command's email and flow type.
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
