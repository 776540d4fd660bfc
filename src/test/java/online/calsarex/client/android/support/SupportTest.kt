package online.calsarex.client.android.support

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.share.RemoteConfigRepository
import online.calsarex.client.android.support.navigation.SupportNavigator
import online.calsarex.client.android.support.presentation.support.CommonSupportScreen
import online.calsarex.client.android.support.presentation.support.CommonSupportVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.CommonTVSupportScreen
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import vpn.core.ContextUtils

/** H2: the support code from the server, mail without a mail app, the TV QR dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportTest {
    @get:Rule
    val rule = createComposeRule()
    private val kit = AreaKit()
    private val vm = CommonSupportVM(SupportNavigator(), kit.supportUseCase, RemoteConfigRepository(kit.remoteConfig), kit.dataStore, ContextUtils(kit.context))

    @After
    fun tearDown() = kit.close()

    @Test
    fun showsCodeAndToastsWithoutMailApp() {
        shadowOf(kit.context).checkActivities(true)
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            CommonSupportScreen(state, vm::onAction)
        }
        rule.waitUntil(10_000) { vm.uiState.value.code != null && !vm.uiState.value.isLoading }
        rule.onNodeWithText(vm.uiState.value.code!!).assertExists()
        rule.onNodeWithText("Email").performClick()
        assertEquals("No email app is installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tvShowsQrDialog() {
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            CommonTVSupportScreen(state, vm::onAction)
        }
        rule.waitUntil(10_000) { !vm.uiState.value.isLoading }
        rule.onNodeWithText("Continue on the phone").performClick()
        rule.onNodeWithText("Contact support from your phone").assertExists()
        rule.onNodeWithText("Telegram: @vpneko_bot").assertExists()
    }
}
