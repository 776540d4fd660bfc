package online.calsarex.client.android.login

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import awg.analytics.AnalyticsTracker
import awg.network.networkModule
import awg.notification.core.AlarmScheduler
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import io.ktor.client.HttpClient
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthSessionMapper
import online.calsarex.client.android.core.auth.MagicConfigMapper
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.util.ContextUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vpneko.backend.BackendServer

/** The code step of the default flow and TV quick login against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginCodeTest {
    @get:Rule
    val rule = createComposeRule()

    private val mails = mutableListOf<String>()
    private val backend = BackendServer.start { if (it.startsWith("mail to")) mails += it }
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val client = koinApplication { modules(networkModule) }.koin.get<HttpClient>()
    private val api = LoginApi(Endpoints { backend.baseUrl }, client)
    private val remoteConfig = RemoteConfigRepository(StaticJsonRemoteConfigSource())
    private val navigator = LoginNavigator()
    private val dataStore = DataStoreRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("login_test") })
    private val authFacade = AuthFacadeImpl(
        dataStore, AuthAccountMapper(), AuthSessionMapper(), MagicConfigMapper(Json),
        SubscriptionExpirationNotificationsManagerImpl(dataStore, SubscriptionNotificationScheduler(AlarmScheduler(context))),
    )
    private val email = "cat@vpneko.test"

    @After
    fun tearDown() = backend.close()

    private fun showCodeScreen() {
        runBlocking { api.sendEmail(email) }
        val vm = EnterCodeVM(
            navigator,
            SendCodeUseCase(api, authFacade, AuthAccountMapper(), LoginMapper(), remoteConfig, AnalyticsTracker()),
            SendEmailUseCase(api, remoteConfig),
            ContextUtils(context, LanguageStore(context)),
        )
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
        rule.onNodeWithText("Code").performTextInput(backend.mailTo(email)!!)
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { navigator.navCommandFlow.value == LoginNavCommand.NavToMain }
        assertEquals(email, runBlocking { authFacade.getAccount() }?.email)
    }

    @Test
    fun wrongCodeShowsError() {
        showCodeScreen()
        rule.onNodeWithText("Code").performTextInput("000000")
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("The code is wrong").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun shortCodeShowsLengthMessage() {
        showCodeScreen()
        rule.onNodeWithText("Code").performTextInput("7")
        rule.onNodeWithText("The code is too short").assertExists()
        rule.onNodeWithText("Continue").assertIsNotEnabled()
    }

    @Test
    fun resendAfterCountdown() {
        showCodeScreen()
        rule.onNodeWithText("Send the code again in 5:00").assertExists()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1))
        rule.onNodeWithText("Send the code again").performClick()
        rule.waitUntil(10_000) { mails.size == 2 }
        rule.onNodeWithText("Send the code again in", substring = true).assertExists()
    }

    @Test
    fun quickLoginSignsInOnceTheCodeIsConfirmed() {
        val vm = QuickLoginViewModel(
            navigator,
            QuickLoginUseCase(api, remoteConfig, LoginMapper(), authFacade, AuthAccountMapper()),
            ContextUtils(context, LanguageStore(context)),
        )
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            QuickLoginScreen(state, vm::onAction)
        }
        rule.onNodeWithText(vm.uiState.value.code).assertExists()
        backend.approveQuickLogin(vm.uiState.value.code, email)
        rule.waitUntil(15_000) { navigator.navCommandFlow.value == LoginNavCommand.NavToMain }
        assertEquals(email, runBlocking { authFacade.getAccount() }?.email)
    }
}
