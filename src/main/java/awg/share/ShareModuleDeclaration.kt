@file:OptIn(KoinInternalApi::class)

package awg.share

import androidx.core.app.NotificationManagerCompat
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import awg.notification.core.AlarmScheduler
import awg.notification.core.NotificationPermissionChecker
import awg.notification.core.NotificationPublisher
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.SubscriptionNotificationHandler
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ProductCapabilitiesImpl
import awg.share.remoteconfig.FirebaseRemoteConfigSource
import com.google.firebase.Firebase
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpPlainTextConfig
import io.ktor.client.plugins.HttpRedirectConfig
import io.ktor.client.plugins.defaultTransformers
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.http.HttpMethod
import java.nio.charset.Charset
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.Date
import kotlin.jvm.internal.TypeReference
import kotlin.math.roundToInt
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.reflect.KClass
import kotlin.sequences.Sequence
import kotlin.text.Charsets
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.registry.ScopeRegistry

/** Koin's root scope, where every definition of these modules lives (Koin's own is internal). */
private val ScopeRegistry.Companion.rootScopeQualifier get() = StringQualifier("_root_")

/**
 * Each classId selects one independent branch of invoke, and the input must already have the type
 * that branch casts to, or the cast throws ClassCastException. Nothing is cached between calls, so
 * one instance can be reused.
 */
class ShareModuleDeclaration(private val classId: Int) : (Any?) -> Any? {

    /**
     * The second argument is ignored, so this builds the same object as the primary constructor.
     */
    constructor(classId: Int, unused: Any?) : this(classId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (classId) {
            0 -> {
                val module = input as Module
                // The number passed to ShareDefinition selects the factory branch
                // that builds the instance. It must match the class registered next to it: 0
                // returns Firebase, 15 builds FirebaseRemoteConfigSource, 16 the DataStore, and so
                // on up to 22.
                val definitionStore = ShareDefinition(0)
                val qualifier = ScopeRegistry.rootScopeQualifier
                val primaryType =
                    Firebase::class
                val definition =
                    BeanDefinition(
                        qualifier,
                        primaryType,
                        null,
                        definitionStore,
                        Kind.Singleton
                    )
                // indexPrimaryType keys the definition by its class under the root scope with no
                // qualifier. A second definition for the same class in this module would take the
                // same slot.
                module.indexPrimaryType(SingleInstanceFactory(definition))
                val definitionStore1 = ShareDefinition(15)
                val qualifier1 = ScopeRegistry.rootScopeQualifier
                val primaryType1 =
                    FirebaseRemoteConfigSource::class
                val definition1 =
                    BeanDefinition(
                        qualifier1,
                        primaryType1,
                        null,
                        definitionStore1,
                        Kind.Singleton
                    )
                module.indexPrimaryType(SingleInstanceFactory(definition1))
                val definitionStore2 = ShareDefinition(16)
                val qualifier2 = ScopeRegistry.rootScopeQualifier
                val primaryType2 =
                    DataStore::class
                val definition2 =
                    BeanDefinition(
                        qualifier2,
                        primaryType2,
                        null,
                        definitionStore2,
                        Kind.Singleton
                    )
                module.indexPrimaryType(SingleInstanceFactory(definition2))
                val definitionStore3 = ShareDefinition(17)
                val qualifier3 = ScopeRegistry.rootScopeQualifier
                val primaryType3 =
                    DataStoreRepository::class
                val definition3 =
                    BeanDefinition(
                        qualifier3,
                        primaryType3,
                        null,
                        definitionStore3,
                        Kind.Factory
                    )
                // Factory definitions build a fresh object on every resolve, so each
                // DataStoreRepository gets its own wrapper around the shared DataStore singleton.
                module.indexPrimaryType(FactoryInstanceFactory(definition3))
                val definitionStore4 = ShareDefinition(18)
                val qualifier4 = ScopeRegistry.rootScopeQualifier
                val primaryType4 =
                    RemoteConfigRepository::class
                val definition4 =
                    BeanDefinition(
                        qualifier4,
                        primaryType4,
                        null,
                        definitionStore4,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition4))
                val definitionStore5 = ShareDefinition(19)
                val qualifier5 = ScopeRegistry.rootScopeQualifier
                val primaryType5 =
                    ProductCapabilitiesImpl::class
                val definition5 =
                    BeanDefinition(
                        qualifier5,
                        primaryType5,
                        null,
                        definitionStore5,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition5))
                val definitionStore6 = ShareDefinition(20)
                val qualifier6 = ScopeRegistry.rootScopeQualifier
                val primaryType6 =
                    Json::class
                val definition6 =
                    BeanDefinition(
                        qualifier6,
                        primaryType6,
                        null,
                        definitionStore6,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition6))
                val definitionStore7 = ShareDefinition(21)
                val qualifier7 = ScopeRegistry.rootScopeQualifier
                val primaryType7 =
                    LanguageStore::class
                val definition7 =
                    BeanDefinition(
                        qualifier7,
                        primaryType7,
                        null,
                        definitionStore7,
                        Kind.Singleton
                    )
                module.indexPrimaryType(SingleInstanceFactory(definition7))
                val definitionStore8 = ShareDefinition(22)
                val qualifier8 = ScopeRegistry.rootScopeQualifier
                val primaryType8 =
                    LocalizationContextUtils::class
                val definition8 =
                    BeanDefinition(
                        qualifier8,
                        primaryType8,
                        null,
                        definitionStore8,
                        Kind.Singleton
                    )
                module.indexPrimaryType(SingleInstanceFactory(definition8))
                return Unit
            }

            1 -> {
                val module = input as Module
                // Every definition in this module is a factory, so notification helpers are
                // rebuilt on each resolve. The NotificationPublisher factory (11) resolves
                // LocalizationContextUtils, which is registered by branch 0, so both modules must
                // be loaded together.
                val definitionStore = ShareDefinition(8)
                val qualifier = ScopeRegistry.rootScopeQualifier
                val primaryType = NotificationPermissionChecker::class
                val definition =
                    BeanDefinition(
                        qualifier,
                        primaryType,
                        null,
                        definitionStore,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition))
                val definitionStore1 = ShareDefinition(9)
                val qualifier1 = ScopeRegistry.rootScopeQualifier
                val primaryType1 = AlarmScheduler::class
                val definition1 =
                    BeanDefinition(
                        qualifier1,
                        primaryType1,
                        null,
                        definitionStore1,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition1))
                val definitionStore2 = ShareDefinition(10)
                val qualifier2 = ScopeRegistry.rootScopeQualifier
                val primaryType2 =
                    NotificationManagerCompat::class
                val definition2 =
                    BeanDefinition(
                        qualifier2,
                        primaryType2,
                        null,
                        definitionStore2,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition2))
                val definitionStore3 = ShareDefinition(11)
                val qualifier3 = ScopeRegistry.rootScopeQualifier
                val primaryType3 =
                    NotificationPublisher::class
                val definition3 =
                    BeanDefinition(
                        qualifier3,
                        primaryType3,
                        null,
                        definitionStore3,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition3))
                val definitionStore4 = ShareDefinition(12)
                val qualifier4 = ScopeRegistry.rootScopeQualifier
                val primaryType4 =
                    SubscriptionNotificationScheduler::class
                val definition4 =
                    BeanDefinition(
                        qualifier4,
                        primaryType4,
                        null,
                        definitionStore4,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition4))
                val definitionStore5 = ShareDefinition(13)
                val qualifier5 = ScopeRegistry.rootScopeQualifier
                val primaryType5 =
                    SubscriptionExpirationNotificationsManagerImpl::class
                val definition5 =
                    BeanDefinition(
                        qualifier5,
                        primaryType5,
                        null,
                        definitionStore5,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition5))
                val definitionStore6 = ShareDefinition(14)
                val qualifier6 = ScopeRegistry.rootScopeQualifier
                val primaryType6 =
                    SubscriptionNotificationHandler::class
                module.indexPrimaryType(
                    FactoryInstanceFactory(
                        BeanDefinition(
                            qualifier6,
                            primaryType6,
                            null,
                            definitionStore6,
                            Kind.Factory
                        )
                    )
                )
                return Unit
            }

            2 -> {
                val input = input as JsonBuilder
                // Same flags as the Json built by ShareDefinition branch 20.
                input.prettyPrint = true
                input.isLenient = true
                input.ignoreUnknownKeys = true
                return Unit
            }

            3 -> {
                val input = input as JsonBuilder
                // Only unknown keys are tolerated here. Strict parsing and compact output stay at
                // their defaults.
                input.ignoreUnknownKeys = true
                return Unit
            }

            4 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                // The library's private count tag and date format (HeartBeatInfoStorage) stand here
                // as their public equivalents.
                val data = input as MutablePreferences
                // This count key holds a Long, so the Set check in the loop skips it and only the
                // date-set entries are rewritten.
                val key = longPreferencesKey("fire-count")
                var heartBeatCount = 0L
                val entries = data.asMap().entries
                // Keeps only today's date in each heartbeat set and drops the other sets
                for (entry in entries) {
                    val value = entry.value
                    if (value is Set<*>) {
                        val key1 = entry.key as Preferences.Key<Set<String>>
                        val dates = entry.value as Set<String>
                        val today =
                            Date(System.currentTimeMillis()).toInstant().atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_LOCAL_DATE)
                        if (dates.contains(today)) {
                            // Counts the sets that still contain today's date. With 3 sets and 2
                            // containing today, the count key ends up as 2.
                            heartBeatCount += 1L
                            val set = HashSet<String>(1)
                            set.add(today)
                            data[key1] = Collections.unmodifiableSet(set)
                        } else {
                            data.remove(key1)
                        }
                    }
                }
                // When no set contains today, the count key is removed instead of stored as zero.
                if (heartBeatCount == 0L) {
                    data.remove(key)
                } else {
                    data[key] = heartBeatCount
                }
                return null
            }

            5 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                // Here it logs and throws: the serializer (Firebase sessions) is not on the class
                // path. What the library does:
                // Branch 5 logs the corruption and answers with the serializer's default configs,
                // so reading the session configs yields defaults instead of the exception.
                val exception = input as CorruptionException
                android.util.Log.w(
                    "FirebaseSessions",
                    "CorruptionException in session configs DataStore",
                    exception
                )
                throw UnsupportedOperationException()
            }

            6 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val httpClient = input as HttpClient
                val plugin = httpClient.requestPipeline
                // Within one pipeline phase, interceptors run in the order they are added. The
                // default transformers therefore run before the second Parse interceptor.
                httpClient.defaultTransformers()
                return Unit
            }

            7 -> {
                val okHttpConfig = input as OkHttpConfig
                return Unit
            }

            8 -> return Unit
            9 -> {
                val okHttpClientBuilder = input as OkHttpClient.Builder
                // OkHttp is told not to follow redirects, so a 3xx response comes back to the
                // client unchanged and is not followed inside the engine.
                okHttpClientBuilder.followRedirects(false)
                okHttpClientBuilder.followSslRedirects(false)
                okHttpClientBuilder.retryOnConnectionFailure(true)
                return Unit
            }

            10 -> {
                val okHttpClient = input as OkHttpClient
                return Unit
            }

            11 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                throw UnsupportedOperationException()
            }

            12 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val httpCallValidatorConfig = input as HttpCallValidatorConfig
                // With expectSuccess false, non-2xx responses are not turned into exceptions by
                // this setting. They go to the validators in responseValidators instead.
                throw UnsupportedOperationException()
            }

            13 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val pipeline =
                    clientPluginBuilder.client.receivePipeline
                val pipelinePhase = HttpReceivePipeline.Before
                throw UnsupportedOperationException()
            }

            14 -> {
                // Library code R8 merged in here; no job of the app reaches it. Past the config cast
                // it throws, the rest being internal to Ktor. What the library does:
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                // Branch 14 reads expectSuccess and both lists once, when the plugin is installed.
                val httpCallValidatorConfig =
                    clientPluginBuilder.pluginConfig as HttpCallValidatorConfig
                // reversed() returns a new list, so validators or handlers added to the config
                // after installation are not seen. The hooks receive them in reverse registration
                // order.
                // The same reversed handler list is bound to two different ReceiveError hooks. The
                // last argument (0 or 1) picks the behaviour of each one.
                throw UnsupportedOperationException()
            }

            15 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val httpPlainTextConfig =
                    clientPluginBuilder.pluginConfig as HttpPlainTextConfig
                // Snapshot of the weighted charsets, sorted with comparator variant 1. The
                // unweighted charsets below use variant 0.
                // Charsets that also have a quality entry are left out here, so each one
                // appears once in the header, with its q value.
                // No Accept-Charset value when only UTF-8 is configured
                // A quality outside 0.0 to 1.0 makes check() throw IllegalStateException
                // while the plugin is being installed.
                // Rounds the quality to two decimals: 0.333f becomes 33, then "0.33". The
                // result is a value such as "UTF-8,ISO-8859-1;q=0.33".
                // The request charset is the first unweighted charset, else the first weighted
                // one, else UTF-8.
                throw UnsupportedOperationException()
            }

            16 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                // The cast only checks the config type. Its value is not used in this branch.
                clientPluginBuilder.pluginConfig as HttpRedirectConfig
                throw UnsupportedOperationException()
            }

            17 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                throw UnsupportedOperationException()
            }

            18 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val config = clientPluginBuilder.pluginConfig as ContentNegotiationConfig
                // Both Send hooks receive the same registrations and ignoredTypes objects taken
                // from the config.
                throw UnsupportedOperationException()
            }

            19 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                // Returns the converter's toString() text, for example to build a description of
                // the registered converters.
                throw UnsupportedOperationException()
            }

            20 -> {
                val pair = input as Pair<*, *>
                val first = pair.first as String
                val second = pair.second
                if (second != null) {
                    // Formats a pair as "name=value", or as just "name" when the value is null.
                    // ("a", 1) gives "a=1" and ("a", null) gives "a".
                    return "$first=$second"
                } else {
                    return first
                }
            }

            21 -> {
                val charSequence = input as CharSequence
                // Branches 21 and 22 return lengths, and they pair with the indexed char accessors
                // in ShareDefinition branches 25 and 26.
                return charSequence.length
            }

            22 -> {
                val httpMethod = input as HttpMethod
                return httpMethod.value.length
            }

            23 -> {
                val type = input as KType
                val classifier = type.classifier
                if (classifier is KClass<*>) {
                    // simpleName is null for anonymous or local classes, and then the text becomes
                    // "'null'".
                    val name = classifier.simpleName
                    return "'$name'"
                } else {
                    // A classifier that is not a KClass, such as a type parameter, falls back to
                    // the whole type's string.
                    return "'$type'"
                }
            }

            24 -> {
                val input = input as JsonBuilder
                input.encodeDefaults = true
                input.isLenient = true
                input.allowSpecialFloatingPointValues = true
                input.allowStructuredMapKeys = true
                input.prettyPrint = false
                return Unit
            }

            25 -> {
                val projection = input as KTypeProjection
                val variance = projection.variance
                // A null variance marks a star projection, which prints as "*".
                if (variance == null) {
                    return "*"
                }
                val type2 = projection.type
                val s2 = type2.toString()
                val baseType = s2
                val typeString = when (variance) {
                    // The variance decides the prefix: IN gives "in T", OUT gives "out T", and
                    // INVARIANT gives "T" with no prefix.
                    KVariance.INVARIANT -> baseType
                    KVariance.IN -> "in $baseType"
                    KVariance.OUT -> "out $baseType"
                }
                return typeString
            }

            26 -> {
                val sequence = input as Sequence<*>
                return sequence.iterator()
            }

            27 -> {
                // This is a predicate that is true only for a null input.
                return input == null
            }

            28 -> {
                // Branch 28 and every unlisted classId share this test. It is true only for a '-'
                // character, and any other input type throws on the cast.
                return (input as Char) == '-'
            }

            else -> {
                return (input as Char) == '-'
            }
        }
    }
}
