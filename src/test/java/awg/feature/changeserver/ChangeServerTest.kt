package awg.feature.changeserver

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.feature.changeserver.data.ChangeServerApi
import awg.feature.changeserver.presentation.ChangeServerAction
import awg.feature.changeserver.presentation.ChangeServerScreen
import awg.feature.changeserver.presentation.ChangeServerViewModel
import online.calsarex.client.android.changeserver.domain.ChangeServerUseCaseImpl
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.support.AreaKit
import online.calsarex.client.android.support.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M5: the change-server screen checks, changes, and shows errors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangeServerTest {
    @get:Rule
    val rule = createComposeRule()
    private val kit = AreaKit()

    @After
    fun tearDown() = kit.close()

    private fun show(): ChangeServerViewModel {
        val vm = ChangeServerViewModel(ChangeServerUseCaseImpl(ChangeServerApi(kit.endpoints, kit.client), kit.dataStore))
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            ChangeServerScreen(state, vm::onAction)
        }
        return vm
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun checksThenChangesOncePerWhile() {
        kit.signIn("cat@vpneko.test")
        show()
        val useCase = ChangeServerUseCaseImpl(ChangeServerApi(kit.endpoints, kit.client), kit.dataStore)
        waitFor("You can move to another server now.")
        rule.onAllNodesWithText("Change server").filter(hasClickAction()).onFirst().performClick()
        waitFor("The server has been changed.")
        assertEquals(NetworkResult.Success(false), runBlocking { useCase.checkChangeServer() })
    }

    @Test
    fun errorsOfferSupportOrUpdate() {
        val vm = show()
        waitFor("The server could not be changed.")
        rule.onNodeWithText("Write to support").performClick()
        assertEquals(NavCommand.NavigateToSupportFaqScreen, vm.navCommandFlow.value)
        kit.signIn("dog@vpneko.test")
        kit.backend.requireUpdate("https://update.vpneko.test")
        vm.onAction(ChangeServerAction.ChangeServer)
        rule.await { vm.navCommandFlow.value is NavCommand.AppUpdate }
        assertEquals(NavCommand.AppUpdate("https://update.vpneko.test"), vm.navCommandFlow.value)
    }
}
