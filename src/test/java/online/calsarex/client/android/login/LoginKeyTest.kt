/*
 * Tests the key screen through MagicUseCase, built on the base class's API, data store and remote
 * source. It adds its own ActiveAppConfigProvider and ProductConfigActivator. A valid key signs
 * its account in and navigates to main; any other text shows the invalid-key message.
 */
package online.calsarex.client.android.login

import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.MagicConfigDecoder
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.productconfig.ProductConfigStoreImpl
import online.calsarex.client.android.core.remoteconfig.AppConfigRepository
import online.calsarex.client.android.core.remoteconfig.LoadStaticRemoteConfigUseCase
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.ConfigMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Key login: a `vpn://` key signs its account in; other text is an invalid key. */
@RunWith(RobolectricTestRunner::class)
class LoginKeyTest : LoginBackendTest() {
    private fun showKeyScreen() {
        val provider = ActiveAppConfigProvider()
        val store = ProductConfigStoreImpl(dataStore, Json)
        // The static loader writes into the base class's remoteSource, which remoteConfig reads
        // too, so values from an activated product reach the use case.
        val loadStatic = LoadStaticRemoteConfigUseCase(AppConfigRepository(provider, store), remoteSource, StaticRemoteConfigOverridePolicy())
        // The activator and loader share one provider and store, as the app's activation needs.
        val useCase = MagicUseCase(
            MagicConfigDecoder(ConfigMapper(), Json), api, LoginMapper(), remoteConfig, authFacade, AuthAccountMapper(),
            ProductConfigActivator(store, provider, loadStatic),
        )
        val vm = MagicViewModel(navigator, useCase, ctxUtils)
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            val event by vm.events.collectAsStateWithLifecycle()
            EnterMagicCodeScreen(state, event, Modifier, vm::onAction)
        }
    }

    @Test
    fun keySignsItsAccountIn() {
        // A real account is created first through email and code, so the key carries a request id
        // the server knows.
        val id = runBlocking {
            api.sendEmail("cat@vpneko.test")
            (api.sendCode("cat@vpneko.test", backend.mailTo("cat@vpneko.test")!!) as NetworkResult.Success).data.publicRequestId
        }
        val key = Base64.encodeToString("""{"request_id":"$id","product":"vpneko"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        showKeyScreen()
        rule.onNodeWithText("Key or config").performTextInput("vpn://$key")
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { navigator.navCommandFlow.value == LoginNavCommand.NavToMain }
        // The stored account carries the same publicRequestId as the one created, which ties the
        // sign-in to the key.
        assertEquals(id, runBlocking { authFacade.getAccount() }?.publicRequestId)
    }

    @Test
    fun textThatIsNoKeyIsAnInvalidKey() {
        showKeyScreen()
        rule.onNodeWithText("Key or config").performTextInput("hello")
        rule.onNodeWithText("Continue").performClick()
        rule.onNodeWithText("The key is not valid").assertExists()
    }
}
