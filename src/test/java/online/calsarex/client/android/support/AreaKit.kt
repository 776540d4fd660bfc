package online.calsarex.client.android.support

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import awg.network.Mapper
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthAccount
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthSessionMapper
import online.calsarex.client.android.core.auth.MagicConfigMapper
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.login.LoginApi
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.support.data.SupportApi
import online.calsarex.client.android.support.data.SupportRepository
import online.calsarex.client.android.support.domain.FaqTopicsMapper
import awg.notification.core.AlarmScheduler
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import com.google.firebase.FirebaseApp
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import online.calsarex.client.android.vpnnModules
import vpneko.backend.BackendServer

/** What the support-area tests join: the backend stand-in on loopback, the app's client, stores and use cases. */
class AreaKit : AutoCloseable {
    val backend = BackendServer.start()
    val context = ApplicationProvider.getApplicationContext<Application>()
    val client = koinApplication { androidContext(ApplicationProvider.getApplicationContext<Application>().also { FirebaseApp.initializeApp(it) }); modules(vpnnModules) }.koin.get<HttpClient>()
    val endpoints = Endpoints { backend.baseUrl }
    val remoteConfig = StaticJsonRemoteConfigSource().apply {
        entries = mapOf("tg_bot" to "vpneko_bot", "support_config" to """{"support_email":"help@vpneko.test","support_qr_code":"https://chat.vpneko.test"}""")
    }
    val dataStore = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "area${System.nanoTime()}.preferences_pb") })
    val notifications = SubscriptionExpirationNotificationsManagerImpl(dataStore, SubscriptionNotificationScheduler(AlarmScheduler(context)))
    val authFacade = AuthFacadeImpl(dataStore, AuthAccountMapper(), AuthSessionMapper(), MagicConfigMapper(Json), notifications)
    val mapper = Mapper(Json { ignoreUnknownKeys = true })
    val supportUseCase = SupportUseCase(
        dataStore, RemoteConfigRepository(remoteConfig), SupportRepository(SupportApi(endpoints, client), mapper, ActiveAppConfigProvider()),
        FaqTopicsMapper(), authFacade, LanguageStore(context),
    )

    /** Signs [email] in through the login API with the mailed code and stores the account. */
    fun signIn(email: String) = runBlocking {
        val api = LoginApi(endpoints, client)
        api.sendEmail(email)
        val dto = (api.sendCode(email, backend.mailTo(email)!!) as NetworkResult.Success).data
        authFacade.saveAccount(AuthAccount(dto.publicRequestId, dto.paymentLink, dto.paidUntil, dto.simplifiedStatus, email))
    }

    override fun close() = backend.close()
}

/** Waits for [condition], letting the main looper run the view models' continuations in between. */
fun androidx.compose.ui.test.junit4.ComposeContentTestRule.await(condition: () -> Boolean) =
    waitUntil(10_000) { waitForIdle(); condition() }
