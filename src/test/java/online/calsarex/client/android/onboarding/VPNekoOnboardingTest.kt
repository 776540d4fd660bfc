/*
 * Drives the onboarding screen with a real view model and a preferences store kept on disk, then
 * checks how onboarding ends. The composable reads the view model's uiState and sends each click
 * back through onAction. Each Next click moves one page. On the second page, Next both stores the
 * finished flag in the repository and posts NavToLogin on the navigator. The test reads that
 * command straight from the navigator's flow, because there is no nav host.
 */
package online.calsarex.client.android.onboarding

import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import awg.share.data_store.DataStoreRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.onboarding.navigation.OnboardingNavCommand
import online.calsarex.client.android.onboarding.navigation.OnboardingNavigator
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingScreen
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VPNekoOnboardingTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The store runs on an IO scope with a SupervisorJob, so one failed write does not cancel the
     * scope. Its file is test_onboarding in the application's files directory.
     */
    private val repo = DataStoreRepository(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
            ApplicationProvider.getApplicationContext<android.content.Context>().preferencesDataStoreFile("test_onboarding")
        }
    )

    /** O1: two pages, Next turns the page; on the last page it finishes, is remembered and leads to login. */
    @Test
    fun pagesThenFinishLeadsToLogin() {
        val navigator = OnboardingNavigator()
        val vm = VPNekoOnboardingVM(navigator, repo)
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            VPNekoOnboardingScreen(state, vm::onAction)
        }
        rule.onNodeWithText("Welcome to VPNeko").assertExists()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Choose your way").assertExists()
        rule.onNodeWithText("Next").performClick()
        // Each poll first runs the tasks queued on Robolectric's main looper, so work the finish
        // posted there can complete before the navigator's current command is read. The wait fails
        // after 5000 ms.
        rule.waitUntil(5_000) { ShadowLooper.idleMainLooper(); navigator.navCommandFlow.value == OnboardingNavCommand.NavToLogin }
        // The flag is read only after the navigation command was seen, so this asserts that the
        // store write had landed by then.
        assertTrue(runBlocking { repo.isOnboardingFinished() })
    }
}
