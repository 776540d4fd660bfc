package online.calsarex.client.android.onboarding

import android.app.UiModeManager
import android.content.res.Configuration
import com.vpneko.client.android.R
import online.calsarex.client.android.onboarding.navigation.OnboardingNavCommand
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.TgChannelDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * O2 through onboardingModule as the Application starts it. No graph picks these view models by
 * product: the onboarding graph always opens the VPNeko pages, so Koin is the only way in.
 */
@RunWith(RobolectricTestRunner::class)
class CommonOnboardingTest {
    private inline fun <reified T> get(): T = KoinJavaComponent.get(T::class.java)

    @After
    fun tearDown() = stopKoin()

    /** First page text (TV text on a TV), no common screens, and the shared navigator's commands. */
    @Test
    fun firstPageScreensAndNavigator() {
        val first = get<FirstVM>()
        assertEquals(R.string.page_1_content, first.uiState.value.contentRes)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java))
            .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        assertEquals(R.string.page_1_content_for_tv, get<FirstVM>().uiState.value.contentRes)

        val common = get<CommonOnboardingVM>()
        assertEquals(emptyList<Any>(), common.uiState.value.list)
        val navigator = common.routeNavigator
        assertSame(navigator, first.routeNavigator)
        navigator.navigateToRoute(MainGraph)
        assertEquals(OnboardingNavCommand.NavToMain, navigator.navCommandFlow.value)
        navigator.navigateToRoute(TgChannelDestination("vpneko_channel"))
        assertEquals(NavCommand.OpenTgChannel("vpneko_channel"), navigator.navCommandFlow.value)
    }
}
