package online.calsarex.client.android

import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun launches() {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            repeat(50) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(100)
            }
            scenario.onActivity { activity ->
                println("READY=" + activity.viewModel.uiState.value)
            }
        }
    }
}
