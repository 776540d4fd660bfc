/*
 * Builds, for each test instance, the parts the support-area tests share. These are a
 * BackendServer, an HttpClient from the app's networkModule, endpoints aimed at that backend, a
 * fresh preferences store, and the auth, notification and support use cases, wired by hand instead
 * of through the app's global Koin graph. Subclasses compose one screen on rule, steer the
 * backend, and use signIn, await and waitFor. A test may add remoteConfig entries before it builds
 * the view models that read them.
 */
package online.calsarex.client.android.support

import android.app.Application
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import awg.feature.changeserver.data.ChangeServerApi
import awg.network.*
import awg.notification.core.AlarmScheduler
import awg.notification.subscription.*
import awg.notification.subscription.schedulers.*
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.KnownProducts
import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import online.calsarex.client.android.changeserver.domain.ChangeServerUseCaseImpl
import online.calsarex.client.android.core.*
import online.calsarex.client.android.core.auth.*
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.remoteconfig.*
import online.calsarex.client.android.login.LoginApi
import online.calsarex.client.android.network.*
import online.calsarex.client.android.support.data.*
import online.calsarex.client.android.support.domain.FaqTopicsMapper
import org.junit.*
import org.junit.runner.RunWith
import org.koin.dsl.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vpneko.backend.BackendServer

/** Support-area test base: the backend stand-in on loopback, the app's client, stores and use cases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class AreaTest {
    @get:Rule
    val rule = createComposeRule()
    val backend = BackendServer.start()
    val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A static remote-config map. support_config is a JSON string holding the support email and QR
     * fields, and SupportUseCase receives it through RemoteConfigRepository.
     */
    val remoteConfig = StaticJsonRemoteConfigSource().apply {
        entries = mapOf("tg_bot" to "vpneko_bot", "support_config" to """{"support_email":"a@b.c","support_qr_code":"https://c.c"}""")
    }
    /**
     * A throwaway koinApplication, separate from the global context, lets networkModule's
     * HttpClient be built with the BaseUrlRepositoryImpl defined here. Only the client is kept.
     */
    val client = koinApplication {
        modules(networkModule, module { single { BaseUrlRepositoryImpl(ActiveAppConfigProvider(), RemoteConfigRepository(remoteConfig), StaticRemoteConfigOverridePolicy(), remoteConfig, KnownProducts()) } })
    }.koin.get<HttpClient>()
    /**
     * Endpoints gets a lambda, so every request uses the backend's baseUrl.
     */
    val endpoints = Endpoints { backend.baseUrl }
    /**
     * The nanoTime file name gives each test instance a new, empty store.
     */
    val dataStore = DataStoreRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "${System.nanoTime()}.preferences_pb") })
    val notifications = SubscriptionExpirationNotificationsManagerImpl(dataStore, SubscriptionNotificationScheduler(AlarmScheduler(context)))
    val authFacade = AuthFacadeImpl(dataStore, AuthAccountMapper(), AuthSessionMapper(), MagicConfigMapper(Json), notifications)
    val mapper = Mapper(Json)
    val supportUseCase = SupportUseCase(
        dataStore, RemoteConfigRepository(remoteConfig), SupportRepository(SupportApi(endpoints, client), mapper, ActiveAppConfigProvider()),
        FaqTopicsMapper(), authFacade, LanguageStore(context),
    )

    /**
     * A getter, so each access builds a new use case over the same client and store.
     */
    val changeServer get() = ChangeServerUseCaseImpl(ChangeServerApi(endpoints, client), dataStore)

    @After
    fun tearDown() { runCatching { backend.close() } }

    /** Signs in with the mailed code. */
    fun signIn(email: String) = runBlocking {
        val api = LoginApi(endpoints, client)
        api.sendEmail(email)
        // The code comes from the backend's mailTo record for the address. The !! and the cast
        // make sign-in throw if no code was mailed or the call did not succeed.
        val dto = (api.sendCode(email, backend.mailTo(email)!!) as NetworkResult.Success).data
        // Saves the returned request id, payment link, paid-until time and status, together with
        // the email, through the auth facade.
        authFacade.saveAccount(AuthAccount(dto.publicRequestId, dto.paymentLink, dto.paidUntil, dto.simplifiedStatus, email))
    }

    /** Waits for [condition], idling the main looper between checks. */
    fun await(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }

    /**
     * The text counts as shown once at least one semantics node carries it, within await's 10 s
     * limit.
     */
    fun waitFor(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
}
