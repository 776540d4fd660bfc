/*
 * Tests app start through SingleActivity and SingleActivityVM, using the Koin graph the app starts
 * for itself. Each test changes the data store or remote config, re-runs startup with
 * onRemoteConfigFetched, and waits for isStartupReady before it reads uiState. stopKoin after each
 * test lets the next activity build a fresh graph.
 */
package online.calsarex.client.android

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import awg.share.remoteconfig.RemoteConfigInterface
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.navigation.LoginGraph
import online.calsarex.client.android.navigation.MainGraph
import vpn.base.navigation.VpnnDestinations
import online.calsarex.client.android.update.domain.UpdateData
import online.calsarex.client.android.util.ContextUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** S1 launch from the manifest; S2 the update the remote config asks for; S4 the stored language. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<SingleActivity>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun firstRunStartsOnOnboarding() {
        // Nothing is stored in a new Robolectric app, so startup lands on the onboarding welcome
        // text.
        compose.waitUntil(20_000) { compose.activity.viewModel.uiState.value.isStartupReady }
        compose.onNodeWithText("Welcome to VPNeko").assertExists()
    }

    /** After onboarding: login when signed out, main for a guest. */
    @Test
    fun startDestinationFollowsTheSession() {
        val repo = KoinJavaComponent.get<DataStoreRepository>(DataStoreRepository::class.java)
        // Each call takes SingleActivityVM from Koin and runs startup again, so the destination
        // reflects the data store as it stands at that moment.
        fun startDestination(): VpnnDestinations {
            val vm = KoinJavaComponent.get<SingleActivityVM>(SingleActivityVM::class.java)
            vm.onRemoteConfigFetched()
            // Each poll idles the main looper, which runs work posted there; isStartupReady may
            // depend on that work.
            compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); vm.uiState.value.isStartupReady }
            return vm.uiState.value.startDestination
        }
        // With onboarding finished but no account and no guest mode, startup expects LoginGraph.
        // Turning guest mode on then gives MainGraph.
        runBlocking { repo.setOnboardingFinished() }
        assertEquals(LoginGraph, startDestination())
        runBlocking { repo.setGuestMode(true) }
        assertEquals(MainGraph, startDestination())
    }

    /** The activity's view model, built anew on a remote config holding [updateConfig]. */
    private fun startupWith(updateConfig: String): SingleActivityVM {
        // Replaces RemoteConfigInterface in the running Koin with a static source holding only
        // update_config_android. A view model taken from Koin afterwards reads this value.
        val source = StaticJsonRemoteConfigSource().apply { entries = mapOf("update_config_android" to updateConfig) }
        loadKoinModules(module { single<RemoteConfigInterface> { source } })
        val vm = KoinJavaComponent.get<SingleActivityVM>(SingleActivityVM::class.java)
        vm.onRemoteConfigFetched()
        compose.waitUntil(20_000) { ShadowLooper.idleMainLooper(); vm.uiState.value.isStartupReady }
        return vm
    }

    @Test
    fun updateConfigChoosesRequiredAvailableOrNone() {
        val link = "https://update.vpneko.example"
        // min_version_code 2 with latest 2 gives Required. min 1 with latest 2 gives Available. An
        // empty string gives None.
        val required = startupWith("""{"min_version_code":2,"latest_version_code":2,"message":"Please update","link":"$link"}""")
        assertEquals(UpdateData.Required("Please update", link), required.uiState.value.data)
        // DismissRequired opens the link as an activity intent. The next started activity carries
        // the link as its data.
        required.onAction(SingleActivityAction.DismissRequired(UpdateData.Required("Please update", link)))
        assertEquals(link, shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.dataString)
        // The required screen stays after Update.
        assertEquals(UpdateData.Required("Please update", link), required.uiState.value.data)

        val available = startupWith("""{"min_version_code":1,"latest_version_code":2,"message":"New","link":"$link"}""")
        assertEquals(UpdateData.Available("New", link), available.uiState.value.data)
        // Unlike Required, dismissing Available clears the state to None.
        available.onAction(SingleActivityAction.DismissAvailable(UpdateData.Available("New", link)))
        assertEquals(UpdateData.None, available.uiState.value.data)

        // An empty update config yields None rather than an error.
        assertEquals(UpdateData.None, startupWith("").uiState.value.data)
    }

    @Test
    fun storedLanguageLocalizesStringsOutsideTheActivity() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit() writes synchronously, so ContextUtils sees "ru" as soon as it reads the
        // preferences.
        context.getSharedPreferences(LanguageStore.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(LanguageStore.KEY_LANGUAGE, "ru").commit()
        val contextUtils = KoinJavaComponent.get<ContextUtils>(ContextUtils::class.java)
        // No activity is involved, so the locale can only come from the stored preference read
        // through LanguageStore.
        assertEquals("ru", contextUtils.getCachedLocaleContext().resources.configuration.locales[0].language)
    }
}
