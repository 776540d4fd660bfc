package awg.share

import android.content.Context
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda4`
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.`DataStoreImpl$writeActor$3`
import androidx.datastore.core.FileStorage
import androidx.datastore.preferences.core.PreferenceDataStore
import androidx.datastore.preferences.core.PreferencesFileSerializer
import awg.feature.payment.data.GPayRepository
import awg.feature.payment.domain.Mapper
import awg.feature.payment.domain.PayUseCase
import awg.network.DIKtExternalSyntheticLambda6
import awg.network.DIKtNetworkModule111
import awg.network.Endpoint
import awg.notification.core.AlarmScheduler
import awg.notification.core.NotificationPermissionChecker
import awg.notification.core.NotificationPublisher
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.SubscriptionNotificationHandler
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ActiveProductConfigProvider
import awg.share.product.config.ProductCapabilitiesImpl
import awg.share.remoteconfig.FirebaseRemoteConfigSource
import awg.share.remoteconfig.RemoteConfigInterface
import com.android.billingclient.api.zzec
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.RemoteConfigComponent
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.ReceiveError
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.scheduling.DefaultIoScheduler
import kotlinx.serialization.json.Json
import okhttp3.Dns
import okhttp3.OkHttpClient
import online.calsarex.client.android.core.BaseUrlRepositoryImpl
import org.koin.core.scope.Scope
import yads.`b8$$ExternalSyntheticLambda0`
import yads.`fc3$$ExternalSyntheticLambda1`
import yads.`kx$$ExternalSyntheticLambda0`

/**
 * Each classId is a two-argument factory or helper. For the Koin factories p1 is the resolving
 * Scope and p2 is ignored.
 */
class DIKtExternalSyntheticLambda1(private val classId: Int) : (Any?, Any?) -> Any? {

    /**
     * The ReceiveError argument is not stored. This constructor always selects branch 24, the
     * retry delay.
     */
    constructor(receiveError: ReceiveError) : this(24)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId) {
            0 -> return Firebase
            1 -> {
                val scope = p1 as Scope
                val payRepository = p1.resolve(GPayRepository::class, null, null) as GPayRepository
                val mapper = p1.resolve(Mapper::class, null, null) as Mapper
                val languageStore = p1.resolve(LanguageStore::class, null, null) as LanguageStore
                return PayUseCase(payRepository, mapper, languageStore)
            }
            2 -> return GPayRepository()
            3 -> return DIKtNetworkModule111()
            4 -> {
                val scope = p1 as Scope
                val builder = OkHttpClient.Builder()
                val timeUnit = java.util.concurrent.TimeUnit.SECONDS
                // checkDuration rejects negative values and values that do not fit in
                // milliseconds, so all three timeouts are 20 seconds each.
                val duration = okhttp3.internal.checkDuration(20L, timeUnit)
                builder.connectTimeout = duration
                val duration2 = okhttp3.internal.checkDuration(20L, timeUnit)
                builder.readTimeout = duration2
                val duration3 = okhttp3.internal.checkDuration(20L, timeUnit)
                builder.writeTimeout = duration3
                val dns = p1.resolve(Dns::class, null, null) as Dns
                // Swapping the Dns clears the cached routes, because those routes were resolved
                // with the previous Dns.
                if (dns != builder.dns) {
                    builder.routeDatabase = null
                }
                builder.dns = dns
                return OkHttpClient(builder)
            }
            5 -> {
                val scope = p1 as Scope
                val httpClientConfig = HttpClientConfig<OkHttpConfig>()
                val definitionStoreModuleInstanceFactory = DIKtExternalSyntheticLambda6(scope, 0)
                val engineConfig = httpClientConfig.engineConfig
                httpClientConfig.engineConfig =
                    `kx$$ExternalSyntheticLambda0`(engineConfig, 2, definitionStoreModuleInstanceFactory)
                        as OkHttpConfig.() -> Unit
                httpClientConfig.install(
                    ContentNegotiation,
                    awg.network.DIKtExternalSyntheticLambda0(28) as ContentNegotiationConfig.() -> Unit
                )
                val findScopeOrNull = DIKtExternalSyntheticLambda6(scope, 1)
                httpClientConfig.install(
                    DefaultRequest.Plugin,
                    findScopeOrNull as DefaultRequest.DefaultRequestBuilder.() -> Unit
                )
                val engineConfig1 = httpClientConfig.engineConfig
                val okHttpConfig = OkHttpConfig()
                // Applies branch 9 of DIKtExternalSyntheticLambda0: no redirect following, with
                // connection retry on.
                okHttpConfig.config = DIKtExternalSyntheticLambda0(9) as OkHttpClient.Builder.() -> Unit
                okHttpConfig.clientCacheSize = 10
                // The chained engine config runs after config and clientCacheSize are set, so
                // anything it assigns overrides those two values.
                engineConfig1(okHttpConfig)
                val okHttpEngine = OkHttpEngine(okHttpConfig)
                return HttpClient(okHttpEngine, httpClientConfig)
            }
            6 -> {
                val scope = p1 as Scope
                val baseUrl = (p1.resolve(BaseUrlRepositoryImpl::class, null, null) as BaseUrlRepositoryImpl).baseUrl
                return Endpoint(baseUrl)
            }
            7 -> {
                val scope = p1 as Scope
                val mapper = p1.resolve(Json::class, null, null) as Json
                return awg.network.Mapper(mapper)
            }
            8 -> {
                val scope = p1 as Scope
                val context = p1.resolve(Context::class, null, null) as Context
                return NotificationPermissionChecker(context)
            }
            9 -> {
                val scope = p1 as Scope
                val context = p1.resolve(Context::class, null, null) as Context
                return AlarmScheduler(context)
            }
            10 -> {
                val scope = p1 as Scope
                val context = p1.resolve(Context::class, null, null) as Context
                return NotificationManagerCompat(context)
            }
            11 -> {
                val scope = p1 as Scope
                val context = p1.resolve(Context::class, null, null) as Context
                val scheduler = p1.resolve(NotificationPermissionChecker::class, null, null) as NotificationPermissionChecker
                val activeNotificationManager = p1.resolve(NotificationManagerCompat::class, null, null) as NotificationManagerCompat
                val localizationContextUtils = p1.resolve(LocalizationContextUtils::class, null, null) as LocalizationContextUtils
                return NotificationPublisher(
                    context,
                    scheduler,
                    activeNotificationManager,
                    localizationContextUtils
                )
            }
            12 -> {
                val scope = p1 as Scope
                val scheduler = scope.resolve(AlarmScheduler::class, null, null) as AlarmScheduler
                return SubscriptionNotificationScheduler(scheduler)
            }
            13 -> {
                val scope = p1 as Scope
                val repository = scope.resolve(DataStoreRepository::class, null, null) as DataStoreRepository
                val notificationPublisher = scope.resolve(SubscriptionNotificationScheduler::class, null, null) as SubscriptionNotificationScheduler
                return SubscriptionExpirationNotificationsManagerImpl(
                    repository,
                    notificationPublisher
                )
            }
            14 -> {
                val scope = p1 as Scope
                val repository = scope.resolve(DataStoreRepository::class, null, null) as DataStoreRepository
                val scheduler = scope.resolve(NotificationPublisher::class, null, null) as NotificationPublisher
                return SubscriptionNotificationHandler(repository, scheduler)
            }
            15 -> {
                val scope = p1 as Scope
                val firebase = scope.resolve(Firebase::class, null, null) as Firebase
                // requireNonNull throws NullPointerException if the component returns no instance,
                // so the source never holds null.
                val firebaseRemoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent::class.java).get()
                return FirebaseRemoteConfigSource(
                    java.util.Objects.requireNonNull(firebaseRemoteConfig)
                )
            }
            16 -> {
                val scope = p1 as Scope
                val obj = `b8$$ExternalSyntheticLambda0`(8, scope)
                val coroutineScope = CoroutineScope(
                    DefaultIoScheduler.plus(SupervisorJob())
                )
                val fileStorage = FileStorage(
                    PreferencesFileSerializer,
                    `SaversKt$$ExternalSyntheticLambda4`(23),
                    `fc3$$ExternalSyntheticLambda1`(4, obj)
                )
                val dataStoreImpl = DataStoreImpl(
                    fileStorage,
                    listOf(`DataStoreImpl$writeActor$3`(emptyList<Any>(), null, 27)),
                    zzec(6),
                    coroutineScope
                )
                return PreferenceDataStore(PreferenceDataStore(dataStoreImpl))
            }
            17 -> {
                val scope = p1 as Scope
                // This resolves the singleton from branch 0 of DIKtExternalSyntheticLambda0, so
                // every repository shares one DataStore.
                val dataStore = scope.resolve(DataStore::class, null, null) as DataStore<*>
                return DataStoreRepository(dataStore)
            }
            18 -> {
                val scope = p1 as Scope
                val remoteConfigInterface = scope.resolve(RemoteConfigInterface::class, null, null) as RemoteConfigInterface
                return RemoteConfigRepository(remoteConfigInterface)
            }
            19 -> {
                val scope = p1 as Scope
                val remoteConfigInterface = scope.resolve(RemoteConfigInterface::class, null, null) as RemoteConfigInterface
                val activeProductConfigProvider = scope.resolve(ActiveProductConfigProvider::class, null, null) as ActiveProductConfigProvider
                return ProductCapabilitiesImpl(remoteConfigInterface, activeProductConfigProvider)
            }
            20 -> {
                // This builds a new Json on every call, because the definition is a factory.
                val json = Json {
                    prettyPrint = true
                    isLenient = true
                    ignoreUnknownKeys = true
                }
                return json
            }
            21 -> {
                val scope = p1 as Scope
                val context = scope.resolve(Context::class, null, null) as Context
                return LanguageStore(context)
            }
            22 -> {
                val scope = p1 as Scope
                val context = scope.resolve(Context::class, null, null) as Context
                val languageStore = scope.resolve(LanguageStore::class, null, null) as LanguageStore
                return LocalizationContextUtils(context, languageStore)
            }
            23 -> {
                val context = p1 as HttpRetryModifyRequestContext
                val builder = p2 as HttpRequestBuilder
                return Unit
            }
            24 -> {
                // Exponential backoff capped at one minute, plus random jitter
                val baseDelay: Long = 1000L
                // p2 is the retry count. Counts 1, 2 and 3 give 1000, 2000 and 4000 ms, and count
                // 7 would give 64000 ms, which the cap cuts to 60000.
                val multipliedInt = ((p2 as Int) - 1).toDouble()
                val power = Math.pow(2.0, multipliedInt) * baseDelay
                val minValue = 60000L
                // A Double that is too large converts to Long.MAX_VALUE rather than overflowing,
                // so very high retry counts still end at 60000 ms.
                val toLong = Math.min(power.toLong(), minValue)
                val nextBits = Random.defaultRandom.`nextLong$1`()
                return nextBits + toLong
            }
            25 -> {
                // This is an indexed char accessor. An index outside 0 until length throws
                // IndexOutOfBoundsException.
                val char = (p1 as CharSequence)[p2 as Int]
                return char
            }
            26 -> {
                val char = (p1 as HttpMethod).value[p2 as Int]
                return char
            }
            27 -> {
                val string = p1 as String
                val element = p2 as CoroutineContext.Element
                // This branch joins context elements for toString. An empty accumulator gives "A",
                // and a later element gives "A, B".
                if (string.length == 0) {
                    return element.toString()
                }
                val s = ", "
                return string + s + element
            }
            28 -> {
                // Adds the element to the context, keeping the dispatcher outermost
                val context = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                var result: CoroutineContext = element
                // Removing the element's own key first means an element with the same key replaces
                // the old one instead of being added twice.
                val removed = context.minusKey(element.key)
                // When nothing else is left, the result is the element alone.
                if (removed !== EmptyCoroutineContext) {
                    val dispatcher = removed[ContinuationInterceptor] as CoroutineDispatcher?
                    if (dispatcher == null) {
                        result = CombinedContext(element, removed)
                    } else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        if (left === EmptyCoroutineContext) {
                            result = CombinedContext(dispatcher, result)
                        } else {
                            val combined = CombinedContext(element, left)
                            result = CombinedContext(dispatcher, combined)
                        }
                    }
                }
                return result
            }
            else -> {
                // Returns the Boolean unchanged, and any other input type throws on the cast.
                val b = p1 as Boolean
                return b
            }
        }
    }
}
