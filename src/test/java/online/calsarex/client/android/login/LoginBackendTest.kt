package online.calsarex.client.android.login

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import awg.network.networkModule
import awg.notification.core.AlarmScheduler
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import io.ktor.client.HttpClient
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
import org.junit.Rule
import org.koin.dsl.koinApplication
import org.robolectric.annotation.Config
import vpneko.backend.BackendServer

/** The login parts the tests join by hand: API on the stand-in backend, data store, session, navigator. */
@Config(application = Application::class)
abstract class LoginBackendTest {
    @get:Rule
    val rule = createComposeRule()

    val mails = mutableListOf<String>()
    val backend = BackendServer.start { if (it.startsWith("mail to")) mails += it }
    val context: Application = ApplicationProvider.getApplicationContext()
    val api = LoginApi(Endpoints { backend.baseUrl }, koinApplication { modules(networkModule) }.koin.get<HttpClient>())
    val remoteSource = StaticJsonRemoteConfigSource()
    val remoteConfig = RemoteConfigRepository(remoteSource)
    val ctxUtils = ContextUtils(context, LanguageStore(context))
    val navigator = LoginNavigator()
    val dataStore = DataStoreRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("login_test") })
    val authFacade = AuthFacadeImpl(
        dataStore, AuthAccountMapper(), AuthSessionMapper(), MagicConfigMapper(Json),
        SubscriptionExpirationNotificationsManagerImpl(dataStore, SubscriptionNotificationScheduler(AlarmScheduler(context))),
    )

    @After
    fun closeBackend() = backend.close()
}
