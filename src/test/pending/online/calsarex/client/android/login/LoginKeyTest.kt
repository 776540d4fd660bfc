package online.calsarex.client.android.login

import android.app.Application
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import awg.network.networkModule
import awg.notification.core.AlarmScheduler
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.MagicConfigDecoder
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthSessionMapper
import online.calsarex.client.android.core.auth.MagicConfigMapper
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.productconfig.ProductConfigStoreImpl
import online.calsarex.client.android.core.remoteconfig.AppConfigRepository
import online.calsarex.client.android.core.remoteconfig.LoadStaticRemoteConfigUseCase
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.ConfigMapper
import online.calsarex.client.android.util.ContextUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vpneko.backend.BackendServer

/** Key (magic code) login: a `vpn://` key signs its account in; anything else is an invalid key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginKeyTest {
    @get:Rule
    val rule = createComposeRule()

    private val backend = BackendServer.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val api = LoginApi(Endpoints { backend.baseUrl }, koinApplication { modules(networkModule) }.koin.get<HttpClient>())
    private val dataStore = DataStoreRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("key_test") })
    private val authFacade = AuthFacadeImpl(
        dataStore, AuthAccountMapper(), AuthSessionMapper(), MagicConfigMapper(Json),
        SubscriptionExpirationNotificationsManagerImpl(dataStore, SubscriptionNotificationScheduler(AlarmScheduler(context))),
    )
    private val navigator = LoginNavigator()

    @After
    fun tearDown() = backend.close()

    private fun showKeyScreen() {
        val provider = ActiveAppConfigProvider()
        val store = ProductConfigStoreImpl(dataStore, Json)
        val source = StaticJsonRemoteConfigSource()
        val activator = ProductConfigActivator(
            store, provider, LoadStaticRemoteConfigUseCase(AppConfigRepository(provider, store), source, StaticRemoteConfigOverridePolicy()),
        )
        val useCase = MagicUseCase(
            MagicConfigDecoder(ConfigMapper(), Json), api, LoginMapper(), RemoteConfigRepository(source),
            authFacade, AuthAccountMapper(), activator,
        )
        val vm = MagicViewModel(navigator, useCase, ContextUtils(context, LanguageStore(context)))
        rule.setContent {
            val state by vm.uiState.collectAsStateWithLifecycle()
            val event by vm.events.collectAsStateWithLifecycle()
            EnterMagicCodeScreen(state, event, Modifier, vm::onAction)
        }
    }

    @Test
    fun keySignsItsAccountIn() {
        val id = runBlocking {
            api.sendEmail("cat@vpneko.test")
            (api.sendCode("cat@vpneko.test", backend.mailTo("cat@vpneko.test")!!) as NetworkResult.Success).data.publicRequestId
        }
        val json = """{"request_id":"$id","product":"vpneko"}"""
        showKeyScreen()
        rule.onNodeWithText("Key or config").performTextInput("vpn://" + Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP))
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { navigator.navCommandFlow.value == LoginNavCommand.NavToMain }
        assertEquals(id, runBlocking { authFacade.getAccount() }?.publicRequestId)
    }

    @Test
    fun textThatIsNoKeyIsAnInvalidKey() {
        showKeyScreen()
        rule.onNodeWithText("Key or config").performTextInput("hello")
        rule.onNodeWithText("Continue").performClick()
        rule.onNodeWithText("The key is not valid").assertExists()
    }
}
