package online.calsarex.client.android.support

import android.app.Application
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import awg.network.Mapper
import awg.network.networkModule
import awg.notification.core.AlarmScheduler
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.*
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.login.LoginApi
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.support.data.SupportApi
import online.calsarex.client.android.support.data.SupportRepository
import online.calsarex.client.android.support.domain.FaqTopicsMapper
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vpneko.backend.BackendServer

/** Base of the support-area tests: the backend stand-in on loopback and the app's client, stores and use cases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class AreaTest {
    @get:Rule
    val rule = createComposeRule()
    val backend = BackendServer.start()
    val context = ApplicationProvider.getApplicationContext<Application>()
    val client = koinApplication { modules(networkModule) }.koin.get<HttpClient>()
    val endpoints = Endpoints { backend.baseUrl }
    val remoteConfig = StaticJsonRemoteConfigSource().apply {
        entries = mapOf("tg_bot" to "vpneko_bot", "support_config" to """{"support_email":"a@b.test","support_qr_code":"https://chat.test"}""")
    }
    val dataStore = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "${System.nanoTime()}.preferences_pb") })
    val notifications = SubscriptionExpirationNotificationsManagerImpl(dataStore, SubscriptionNotificationScheduler(AlarmScheduler(context)))
    val authFacade = AuthFacadeImpl(dataStore, AuthAccountMapper(), AuthSessionMapper(), MagicConfigMapper(Json), notifications)
    val mapper = Mapper(Json { ignoreUnknownKeys = true })
    val supportUseCase = SupportUseCase(
        dataStore, RemoteConfigRepository(remoteConfig), SupportRepository(SupportApi(endpoints, client), mapper, ActiveAppConfigProvider()),
        FaqTopicsMapper(), authFacade, LanguageStore(context),
    )

    @After
    fun tearDown() { runCatching { backend.close() } }

    /** Signs [email] in with the mailed code and stores the account, as the login screens do. */
    fun signIn(email: String) = runBlocking {
        val api = LoginApi(endpoints, client)
        api.sendEmail(email)
        val dto = (api.sendCode(email, backend.mailTo(email)!!) as NetworkResult.Success).data
        authFacade.saveAccount(AuthAccount(dto.publicRequestId, dto.paymentLink, dto.paidUntil, dto.simplifiedStatus, email))
    }

    /** Waits for [condition], letting the main looper run the view models' continuations in between. */
    fun await(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }

    fun waitFor(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}
