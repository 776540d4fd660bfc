package online.calsarex.client.android.onboarding

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import awg.share.data_store.DataStoreRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.main.domain.Status
import online.calsarex.client.android.main.navigation2.FirstAction
import online.calsarex.client.android.main.navigation2.OnboardingNavCommand
import online.calsarex.client.android.main.navigation2.OnboardingNavigator
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VPNekoOnboardingTest {
    private val repo = DataStoreRepository(
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
            ApplicationProvider.getApplicationContext<android.content.Context>().preferencesDataStoreFile("test_onboarding")
        }
    )

    @After
    fun tearDown() = stopKoin()

    /** Runs the main looper (view models' scope) until [done] or a timeout. */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** O1: two pages; finishing marks onboarding done and leads a signed-out user to login. */
    @Test
    fun finishingOnboardingIsRememberedAndLeadsToLogin() {
        val navigator = OnboardingNavigator()
        val vm = VPNekoOnboardingVM(navigator, repo)
        awaitMain { vm.uiState.value.screens.size == 2 }
        assertEquals(2, vm.uiState.value.screens.size)

        vm.onAction(FirstAction.FinishOnboarding)
        awaitMain { navigator.navCommandFlow.value == OnboardingNavCommand.NavToLogin }
        assertEquals(OnboardingNavCommand.NavToLogin, navigator.navCommandFlow.value)
        assertTrue(runBlocking { repo.isOnboardingFinished() })
    }

    /** Server status values map to the app's statuses; unknown ones count as a trial. */
    @Test
    fun statusFromApiValue() {
        assertEquals(Status.PAID, Status.fromApiValue("paid"))
        assertEquals(Status.BLOCKED, Status.fromApiValue("blocked"))
        assertEquals(Status.TRIAL, Status.fromApiValue(null))
    }
}
