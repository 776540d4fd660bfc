package online.calsarex.client.android

import android.content.Context
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import awg.share.LanguageStore
import awg.share.remoteconfig.FirebaseRemoteConfigSource
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import com.vpneko.client.android.R
import online.calsarex.client.android.util.ContextUtils
import org.koin.java.KoinJavaComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import online.calsarex.client.android.update.domain.UpdateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S1 launch, S2 app update, S4 stored language: the app started from its manifest. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private var updateConfig = ""
    private var language: String? = null

    /** Runs before the activity starts: the stored language and the remote update config. */
    private val setup = TestRule { base: Statement, _: Description ->
        object : Statement() {
            override fun evaluate() {
                val context = ApplicationProvider.getApplicationContext<Context>()
                language?.let {
                    context.getSharedPreferences(LanguageStore.PREFERENCES, Context.MODE_PRIVATE).edit()
                        .putString(LanguageStore.KEY_LANGUAGE, it).commit()
                }
                // The app's source sets the in-app defaults when it is built; the test's update
                // config is laid over them once they are in.
                KoinJavaComponent.get<FirebaseRemoteConfigSource>(FirebaseRemoteConfigSource::class.java)
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                while (remoteConfig.getString("tg_channel").isEmpty()) Thread.sleep(10)
                val defaults = DefaultsXmlParser.getDefaultsFromXml(context, R.xml.remote_config_defaults)
                remoteConfig.setDefaultsAsync(defaults + ("update_config_android" to updateConfig))
                while (remoteConfig.getString("update_config_android") != updateConfig) Thread.sleep(10)
                base.evaluate()
            }
        }
    }

    private val compose = createAndroidComposeRule<SingleActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(setup).around(compose)

    @After
    fun tearDown() = stopKoin()

    private fun awaitStartup(): SingleActivityState {
        compose.waitUntil(20_000) { compose.activity.viewModel.uiState.value.isStartupReady }
        compose.waitForIdle()
        return compose.activity.viewModel.uiState.value
    }

    @Test
    fun firstRunStartsOnOnboarding() {
        awaitStartup()
        compose.onNodeWithText("Welcome to VPNeko").assertExists()
    }

    @Test
    fun requiredUpdateBlocksTheAppAndOpensTheLink() {
        updateConfig = """{"min_version_code":2,"latest_version_code":2,"message":"Please update","link":"https://update.vpneko.example"}"""
        assertTrue(awaitStartup().data is UpdateData.Required)
        compose.onNodeWithText("Welcome to VPNeko").assertDoesNotExist()
        compose.onNodeWithText("Update").performClick()
        val opened = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals("https://update.vpneko.example", opened.dataString)
    }

    @Test
    fun availableUpdateIsOfferedOverTheAppAndLaterDismisses() {
        updateConfig = """{"min_version_code":1,"latest_version_code":2,"message":"A new version","link":"https://update.vpneko.example"}"""
        awaitStartup()
        compose.onNodeWithText("A new version").assertExists()
        compose.onNodeWithText("Later").performClick()
        compose.waitForIdle()
        assertEquals(UpdateData.None, compose.activity.viewModel.uiState.value.data)
        compose.onNodeWithText("Welcome to VPNeko").assertExists()
    }

    @Test
    fun storedLanguageIsApplied() {
        language = "ru"
        awaitStartup()
        assertEquals("ru", compose.activity.baseContext.resources.configuration.locales[0].language)
        val contextUtils = KoinJavaComponent.get<ContextUtils>(ContextUtils::class.java)
        assertEquals("ru", contextUtils.getCachedLocaleContext().resources.configuration.locales[0].language)
    }
}
