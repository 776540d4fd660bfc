/*
 * Tests the code entry and quick login screens against the server, with view models built by hand
 * and their state collected into the screens. A sign-in counts when the navigator's command flow
 * reaches NavToMain and AuthFacadeImpl returns an account for the email. The main looper is
 * advanced by hand to run out the five-minute timers.
 */
package online.calsarex.client.android.login

import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import awg.analytics.AnalyticsTracker
import java.time.Duration
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.core.auth.AuthAccountMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The code step of the default flow and TV quick login. */
@RunWith(RobolectricTestRunner::class)
class LoginCodeTest : LoginBackendTest() {
    private val email = "cat@vpneko.test"

    /**
     * The email is sent first so the server holds a code for it, and injectData tells the view
     * model which email it confirms.
     */
    private fun showCodeScreen() {
        runBlocking { api.sendEmail(email) }
        val sendCode = SendCodeUseCase(api, authFacade, AuthAccountMapper(), LoginMapper(), remoteConfig, AnalyticsTracker())
        val vm = EnterCodeVM(navigator, sendCode, SendEmailUseCase(api, remoteConfig), ctxUtils)
        vm.injectData(email, false)
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            val event by vm.events.collectAsStateWithLifecycle()
            EnterCodeScreen(state, event, vm::onAction)
        }
    }

    @Test
    fun rightCodeSignsIn() {
        showCodeScreen()
        // mailTo returns the code the server mailed to this email.
        rule.onNodeWithText("Code").performTextInput(backend.mailTo(email)!!)
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { navigator.navCommandFlow.value == LoginNavCommand.NavToMain }
        assertEquals(email, runBlocking { authFacade.getAccount() }?.email)
    }

    @Test
    fun wrongCodeShowsError() {
        showCodeScreen()
        // The server rejects this code, and the error text shows once it answers.
        rule.onNodeWithText("Code").performTextInput("000000")
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("The code is wrong").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun shortCodeShowsLengthMessage() {
        showCodeScreen()
        // One digit is below the required length, so the message shows at once and Continue stays
        // disabled.
        rule.onNodeWithText("Code").performTextInput("7")
        rule.onNodeWithText("The code is too short").assertExists()
        rule.onNodeWithText("Continue").assertIsNotEnabled()
    }

    @Test
    fun resendAfterCountdown() {
        showCodeScreen()
        rule.onNodeWithText("Send the code again in 5:00").assertExists()
        // Five minutes and one second runs out the countdown and shows the resend link. A click
        // sends a second mail and starts a new countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1))
        rule.onNodeWithText("Send the code again").performClick()
        rule.waitUntil(10_000) { mails.size == 2 }
        rule.onNodeWithText("Send the code again in", substring = true).assertExists()
    }

    @Test
    fun quickLoginSignsInOnceTheCodeIsConfirmed() {
        val useCase = QuickLoginUseCase(api, remoteConfig, LoginMapper(), authFacade, AuthAccountMapper())
        val vm = QuickLoginViewModel(navigator, useCase, ctxUtils)
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            QuickLoginScreen(state, vm::onAction)
        }
        // The code shown is the one the view model holds. Approving that code on the server for
        // the email lets the view model complete the sign-in.
        rule.onNodeWithText(vm.uiState.value.code).assertExists()
        backend.approveQuickLogin(vm.uiState.value.code, email)
        rule.waitUntil(15_000) { navigator.navCommandFlow.value == LoginNavCommand.NavToMain }
        assertEquals(email, runBlocking { authFacade.getAccount() }?.email)
        // The countdown ends at 0:00, not at the last tick's second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1))
        // After the full five minutes, the countdown reads 0:00.
        rule.onNodeWithText("The code is valid for 0:00").assertExists()
    }
}
