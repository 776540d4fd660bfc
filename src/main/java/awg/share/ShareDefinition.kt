/*
 * Builds the shared objects of this module for Koin. Each instance holds a classId, and invoke
 * picks the matching branch, takes the resolving Scope as p1, resolves any dependencies from it
 * and returns the built object. For the ids it uses, ShareModuleDeclaration registers
 * ShareDefinition(n) next to the class that branch n builds, and the Singleton or Factory kind
 * there decides whether Koin keeps the result or rebuilds it on each request. Branches that
 * resolve other types need those types bound in the same scope, or resolution fails when the
 * object is requested. The ids from 23 up are not factories but small helpers over other argument
 * pairs: a retry hook, a backoff delay, indexed char access, a context string fold and context
 * addition.
 */
package awg.share

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.core.DataStore
import androidx.datastore.core.FileStorage
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFileSerializer
import androidx.datastore.preferences.preferencesDataStoreFile
import awg.feature.payment.data.GPayRepository
import awg.feature.payment.domain.Mapper
import awg.feature.payment.domain.PayUseCase
import awg.network.SystemDns
import awg.network.contentNegotiationConfig
import awg.network.defaultRequestConfig
import awg.network.okHttpEngineConfig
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
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigComponent
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRetryModifyRequestContext
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import okhttp3.Dns
import okhttp3.OkHttpClient
import online.calsarex.client.android.core.BaseUrlRepositoryImpl
import org.koin.core.scope.Scope

/**
 * classId is fixed at construction and only selects a branch. An id with no branch of its own
 * falls to the else branch, which casts p1 to Boolean and so throws ClassCastException for any
 * other argument.
 */
class ShareDefinition(private val classId: Int) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.classId) {
            // Returns the Firebase object itself rather than building anything; it is registered
            // as a Singleton, so branch 15 can resolve it.
            0 -> return Firebase
            1 -> {
                val scope = p1 as Scope
                // Passing null for qualifier and parameters asks for the default binding of each
                // class. A binding of another type makes the cast throw ClassCastException.
                val payRepository = p1.resolve(GPayRepository::class, null, null) as GPayRepository
                val mapper = p1.resolve(Mapper::class, null, null) as Mapper
                val languageStore = p1.resolve(LanguageStore::class, null, null) as LanguageStore
                return PayUseCase(payRepository, mapper, languageStore)
            }
            2 -> return GPayRepository()
            3 -> return SystemDns()
            4 -> {
                val scope = p1 as Scope
                val builder = OkHttpClient.Builder()
                val timeUnit = java.util.concurrent.TimeUnit.SECONDS
                // The connect, read and write phases each get their own 20-second limit; the
                // limits are not one shared budget for the whole call.
                builder.connectTimeout(20L, timeUnit)
                builder.readTimeout(20L, timeUnit)
                builder.writeTimeout(20L, timeUnit)
                // Uses whatever Dns the scope binds, so host lookups go through that resolver
                // instead of OkHttp's default.
                val dns = p1.resolve(Dns::class, null, null) as Dns
                builder.dns(dns)
                return builder.build()
            }
            5 -> {
                val scope = p1 as Scope
                val httpClientConfig = HttpClientConfig<OkHttpConfig>()
                httpClientConfig.install(
                    ContentNegotiation,
                    contentNegotiationConfig
                )
                // The base URL is handed over as a lambda that reads BaseUrlRepositoryImpl from
                // the scope, not as a string fixed when the client is built.
                val defaultRequest = defaultRequestConfig { scope.get<BaseUrlRepositoryImpl>().baseUrl }
                httpClientConfig.install(
                    DefaultRequest.Plugin,
                    defaultRequest
                )
                val engineConfig = okHttpEngineConfig(scope)
                val okHttpConfig = OkHttpConfig()
                // Applies branch 9 of ShareModuleDeclaration: no redirect following, with
                // connection retry on.
                okHttpConfig.config(ShareModuleDeclaration(9) as OkHttpClient.Builder.() -> Unit)
                // In Ktor's OkHttp engine, clientCacheSize bounds how many OkHttpClient instances
                // are kept for reuse across differing timeout settings.
                okHttpConfig.clientCacheSize = 10
                // Runs after the redirect and cache settings above, so anything it sets on the
                // same options takes effect over them.
                engineConfig(okHttpConfig)
                val okHttpEngine = OkHttpEngine(okHttpConfig)
                return HttpClient(okHttpEngine, httpClientConfig)
            }
            6 -> {
                val scope = p1 as Scope
                val baseUrl = (p1.resolve(BaseUrlRepositoryImpl::class, null, null) as BaseUrlRepositoryImpl).baseUrl
                // Unlike branch 5, the base URL is read once here, so this Endpoint keeps the
                // value current at construction.
                return Endpoint(baseUrl)
            }
            7 -> {
                val scope = p1 as Scope
                val json = p1.resolve(Json::class, null, null) as Json
                // Fully qualified because the imported Mapper name already refers to the payment
                // domain class used in branch 1.
                return awg.network.Mapper(json)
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
                // Registered as a Factory, so each resolve wraps the context in a new
                // NotificationManagerCompat.
                return NotificationManagerCompat.from(context)
            }
            11 -> {
                val scope = p1 as Scope
                val context = p1.resolve(Context::class, null, null) as Context
                val permissionChecker = p1.resolve(NotificationPermissionChecker::class, null, null) as NotificationPermissionChecker
                val notificationManager = p1.resolve(NotificationManagerCompat::class, null, null) as NotificationManagerCompat
                val localizationContextUtils = p1.resolve(LocalizationContextUtils::class, null, null) as LocalizationContextUtils
                // Needs the bindings from branches 8, 10 and 22 plus a Context; a missing one
                // fails this resolve.
                return NotificationPublisher(
                    context,
                    permissionChecker,
                    notificationManager,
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
                val scheduler = scope.resolve(SubscriptionNotificationScheduler::class, null, null) as SubscriptionNotificationScheduler
                // DataStoreRepository is a Factory, so this manager and the handler from branch 14
                // each receive their own repository instance.
                return SubscriptionExpirationNotificationsManagerImpl(
                    repository,
                    scheduler
                )
            }
            14 -> {
                val scope = p1 as Scope
                val repository = scope.resolve(DataStoreRepository::class, null, null) as DataStoreRepository
                val publisher = scope.resolve(NotificationPublisher::class, null, null) as NotificationPublisher
                return SubscriptionNotificationHandler(repository, publisher)
            }
            15 -> {
                val scope = p1 as Scope
                val firebase = scope.resolve(Firebase::class, null, null) as Firebase
                val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                return FirebaseRemoteConfigSource(
                    java.util.Objects.requireNonNull(firebaseRemoteConfig)
                )
            }
            16 -> {
                val scope = p1 as Scope
                val coroutineScope = CoroutineScope(
                    Dispatchers.IO.plus(SupervisorJob())
                )
                val fileStorage = FileStorage(
                    PreferencesFileSerializer,
                    produceFile = { scope.get<Context>().preferencesDataStoreFile("vpnn_settings") }
                )
                return PreferenceDataStoreFactory.create(fileStorage, scope = coroutineScope)
            }
            17 -> {
                val scope = p1 as Scope
                // This resolves the singleton from branch 0 of ShareModuleDeclaration, so
                // every repository shares one DataStore.
                val dataStore = scope.resolve(DataStore::class, null, null) as DataStore<Preferences>
                return DataStoreRepository(dataStore)
            }
            18 -> {
                val scope = p1 as Scope
                val remoteConfigInterface = scope.resolve(RemoteConfigInterface::class, null, null) as RemoteConfigInterface
                // Registered as a Factory, so each resolve returns a new repository over the
                // resolved RemoteConfigInterface.
                return RemoteConfigRepository(remoteConfigInterface)
            }
            19 -> {
                val scope = p1 as Scope
                val remoteConfigInterface = scope.resolve(RemoteConfigInterface::class, null, null) as RemoteConfigInterface
                val activeProductConfigProvider = scope.resolve(ActiveProductConfigProvider::class, null, null) as ActiveProductConfigProvider
                return ProductCapabilitiesImpl(remoteConfigInterface, activeProductConfigProvider)
            }
            20 -> {
                // ignoreUnknownKeys skips input properties that the target class lacks instead of
                // throwing, and isLenient accepts unquoted keys and string values. Being a
                // Factory, each resolve builds a new Json.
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
                // LanguageStore is a Singleton, so every LocalizationContextUtils shares the
                // instance that branch 21 built.
                return LocalizationContextUtils(context, languageStore)
            }
            23 -> {
                val context = p1 as HttpRetryModifyRequestContext
                val builder = p2 as HttpRequestBuilder
                // Leaves the retried request as it is: the hook only receives the context and
                // request builder and changes neither.
                return Unit
            }
            24 -> {
                // Exponential backoff capped at one minute, plus random jitter
                val baseDelay: Long = 1000L
                // p2 is the retry attempt. Attempt 1 gives 2^0 * 1000 = 1000 ms, attempt 3 gives
                // 4000 ms, attempt 7 gives 64000, which is cut to 60000, and attempt 0 gives 500.
                val multipliedInt = ((p2 as Int) - 1).toDouble()
                val power = Math.pow(2.0, multipliedInt) * baseDelay
                val minValue = 60000L
                // minValue is the upper bound passed to min. For very large attempts the double
                // overflows, toLong saturates at Long.MAX_VALUE, and min still yields 60000.
                val toLong = Math.min(power.toLong(), minValue)
                // The upper bound is exclusive, so the returned delay lies between 1000 and 60999
                // ms once attempts reach 1.
                val nextBits = Random.nextLong(0L, 1000L)
                return nextBits + toLong
            }
            25 -> {
                // Indexes the sequence passed as p1; an index outside 0 until length throws
                // IndexOutOfBoundsException.
                val char = (p1 as CharSequence)[p2 as Int]
                return char
            }
            26 -> {
                // Same as branch 25, but over the method name, such as "GET".
                val char = (p1 as HttpMethod).value[p2 as Int]
                return char
            }
            27 -> {
                val string = p1 as String
                val element = p2 as CoroutineContext.Element
                // Fold step that joins context elements: "" with A gives "A", then "A" with B
                // gives "A, B", so no separator leads the text.
                if (string.length == 0) {
                    return element.toString()
                }
                val s = ", "
                return string + s + element
            }
            28 -> {
                // Library code R8 merged in here; no job of the app reaches it. CombinedContext is
                // internal to the standard library: each pair below is joined with plus, which,
                // the element's key being gone from the left side, builds that one CombinedContext.
                // Adds the element to the context, keeping the dispatcher outermost
                val context = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                var result: CoroutineContext = element
                val removed = context.minusKey(element.key)
                // When the element's key was the only thing in the context, the result is the
                // element alone.
                if (removed !== EmptyCoroutineContext) {
                    val dispatcher = removed[ContinuationInterceptor] as CoroutineDispatcher?
                    if (dispatcher == null) {
                        result = removed + element
                    } else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        // Worked case: context [Job1, IO] plus Job2 removes Job1, leaving [IO];
                        // left is empty, so the result is Job2 + IO, with IO last.
                        if (left === EmptyCoroutineContext) {
                            result = result + dispatcher
                        } else {
                            val combined = left + element
                            result = combined + dispatcher
                        }
                    }
                }
                return result
            }
            else -> {
                // p2 is ignored; p1 is returned only if it is a Boolean.
                val b = p1 as Boolean
                return b
            }
        }
    }
}
