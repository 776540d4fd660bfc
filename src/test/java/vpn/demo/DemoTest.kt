package vpn.demo

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.network.Endpoint
import online.calsarex.client.android.support.AreaKit
import online.calsarex.client.android.support.await
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import vpn.base.presentation.VpnnAction
import vpn.base.presentation.VpnnEvent
import vpn.demo.navigation.NavGraphKtDemoGraphFunction
import vpn.demo.presentation.DemoScreen
import vpn.demo.presentation.DemoUiState
import vpn.demo.presentation.DemoViewModel
import vpn.feature.demo.DemoFeatureDelegate
import vpn.feature.demo.data.Api
import vpn.feature.demo.data.Repository
import vpn.feature.demo.domain.DemoUseCase

/** D1: the button's "is n even?" text and next-integer label, then the geo-IP country or a toast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DemoTest {
    @get:Rule
    val rule = createComposeRule()
    private val kit = AreaKit()

    private fun clickButton(): DemoViewModel {
        val vm = DemoViewModel(DemoFeatureDelegate(DemoUseCase(Repository(Api(Endpoint(kit.backend.baseUrl), kit.client), kit.mapper))))
        val onAction = NavGraphKtDemoGraphFunction(1, vm, DemoViewModel::class.java, "onAction", "onAction(Lvpn/base/presentation/VpnnAction;)V", 0, 0)
        rule.setContent {
            val state by vm.uiStateFlow.collectAsStateWithLifecycle()
            val event by vm.eventFlow.collectAsStateWithLifecycle()
            DemoScreen(state as DemoUiState, event as VpnnEvent, { onAction(it as VpnnAction) })
        }
        rule.onNodeWithText("generate").performClick()
        return vm
    }

    @Test
    fun showsCountryFromServer() {
        val vm = clickButton()
        assertTrue((vm.uiStateFlow.value as DemoUiState).button.startsWith("generate next integer after "))
        rule.await { (vm.uiStateFlow.value as DemoUiState).text == "Local network" }
        rule.onNodeWithText("Local network").assertExists()
        kit.close()
    }

    @Test
    fun toastsWhenGeoIpFails() {
        kit.close()
        val vm = clickButton()
        rule.await { ShadowToast.getTextOfLatestToast() == "123" }
        assertTrue((vm.uiStateFlow.value as DemoUiState).text.matches(Regex("is -?\\d+ even\\?\\.\\.\\.")))
    }
}
