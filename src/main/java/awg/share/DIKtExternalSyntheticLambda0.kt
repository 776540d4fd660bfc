package awg.share

import androidx.compose.runtime.`Recomposer$join$2`
import androidx.core.app.NotificationManagerCompat
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.`DataStoreImpl$readDataAndUpdateCache$4`
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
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
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage
import com.google.firebase.sessions.settings.SessionConfigsSerializer
import io.ktor.client.HttpClient
import io.ktor.client.`HttpClient$2`
import io.ktor.client.`HttpClient$4`
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.AfterRenderHook
import io.ktor.client.plugins.`BodyProgressKt$BodyProgress$1$1`
import io.ktor.client.plugins.`DefaultTransformKt$defaultTransformers$2`
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.`HttpCallValidatorKt$HttpCallValidator$2$1`
import io.ktor.client.plugins.`HttpCallValidatorKt$HttpCallValidator$2$3`
import io.ktor.client.plugins.HttpPlainTextConfig
import io.ktor.client.plugins.`HttpPlainTextKt$HttpPlainText$2$1`
import io.ktor.client.plugins.`HttpPlainTextKt$HttpPlainText$2$2`
import io.ktor.client.plugins.`HttpPlainTextKt$HttpPlainText$lambda$0$$inlined$sortedBy$1`
import io.ktor.client.plugins.HttpRedirectConfig
import io.ktor.client.plugins.ReceiveError
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.`Send$install$1`
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.contentnegotiation.`ContentNegotiationKt$ContentNegotiation$2$1`
import io.ktor.client.plugins.contentnegotiation.`ContentNegotiationKt$ContentNegotiation$2$2`
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.http.HttpMethod
import java.nio.charset.Charset
import java.util.Collections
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
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

/**
 * Each classId selects one independent branch of invoke, and the input must already have the type
 * that branch casts to, or the cast throws ClassCastException. Nothing is cached between calls, so
 * one instance can be reused.
 */
class DIKtExternalSyntheticLambda0(private val classId: Int) : (Any?) -> Any? {

    /**
     * The second argument is ignored, so this builds the same object as the primary constructor.
     */
    constructor(classId: Int, unused: Any?) : this(classId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (classId) {
            0 -> {
                val module = input as Module
                // The number passed to DIKtExternalSyntheticLambda1 selects the factory branch
                // that builds the instance. It must match the class registered next to it: 0
                // returns Firebase, 15 builds FirebaseRemoteConfigSource, 16 the DataStore, and so
                // on up to 22.
                val definitionStore = DIKtExternalSyntheticLambda1(0)
                val qualifier = ScopeRegistry.rootScopeQualifier
                val androidContextClass =
                    Firebase::class
                val definition =
                    BeanDefinition(
                        qualifier,
                        androidContextClass,
                        null,
                        definitionStore,
                        Kind.Singleton
                    )
                // indexPrimaryType keys the definition by its class under the root scope with no
                // qualifier. A second definition for the same class in this module would take the
                // same slot.
                module.indexPrimaryType(SingleInstanceFactory(definition))
                val definitionStore1 = DIKtExternalSyntheticLambda1(15)
                val qualifier1 = ScopeRegistry.rootScopeQualifier
                val androidContextClass1 =
                    FirebaseRemoteConfigSource::class
                val definition1 =
                    BeanDefinition(
                        qualifier1,
                        androidContextClass1,
                        null,
                        definitionStore1,
                        Kind.Singleton
                    )
                module.indexPrimaryType(SingleInstanceFactory(definition1))
                val definitionStore2 = DIKtExternalSyntheticLambda1(16)
                val qualifier2 = ScopeRegistry.rootScopeQualifier
                val androidContextClass2 =
                    DataStore::class
                val definition2 =
                    BeanDefinition(
                        qualifier2,
                        androidContextClass2,
                        null,
                        definitionStore2,
                        Kind.Singleton
                    )
                module.indexPrimaryType(SingleInstanceFactory(definition2))
                val definitionStore3 = DIKtExternalSyntheticLambda1(17)
                val qualifier3 = ScopeRegistry.rootScopeQualifier
                val androidContextClass3 =
                    DataStoreRepository::class
                val definition3 =
                    BeanDefinition(
                        qualifier3,
                        androidContextClass3,
                        null,
                        definitionStore3,
                        Kind.Factory
                    )
                // Factory definitions build a fresh object on every resolve, so each
                // DataStoreRepository gets its own wrapper around the shared DataStore singleton.
                module.indexPrimaryType(FactoryInstanceFactory(definition3))
                val definitionStore4 = DIKtExternalSyntheticLambda1(18)
                val qualifier4 = ScopeRegistry.rootScopeQualifier
                val androidContextClass4 =
                    RemoteConfigRepository::class
                val definition4 =
                    BeanDefinition(
                        qualifier4,
                        androidContextClass4,
                        null,
                        definitionStore4,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition4))
                val definitionStore5 = DIKtExternalSyntheticLambda1(19)
                val qualifier5 = ScopeRegistry.rootScopeQualifier
                val androidContextClass5 =
                    ProductCapabilitiesImpl::class
                val definition5 =
                    BeanDefinition(
                        qualifier5,
                        androidContextClass5,
                        null,
                        definitionStore5,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition5))
                val definitionStore6 = DIKtExternalSyntheticLambda1(20)
                val qualifier6 = ScopeRegistry.rootScopeQualifier
                val androidContextClass6 =
                    Json::class
                val definition6 =
                    BeanDefinition(
                        qualifier6,
                        androidContextClass6,
                        null,
                        definitionStore6,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition6))
                val definitionStore7 = DIKtExternalSyntheticLambda1(21)
                val qualifier7 = ScopeRegistry.rootScopeQualifier
                val androidContextClass7 =
                    LanguageStore::class
                val definition7 =
                    BeanDefinition(
                        qualifier7,
                        androidContextClass7,
                        null,
                        definitionStore7,
                        Kind.Singleton
                    )
                module.indexPrimaryType(SingleInstanceFactory(definition7))
                val definitionStore8 = DIKtExternalSyntheticLambda1(22)
                val qualifier8 = ScopeRegistry.rootScopeQualifier
                val androidContextClass8 =
                    LocalizationContextUtils::class
                val definition8 =
                    BeanDefinition(
                        qualifier8,
                        androidContextClass8,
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
                val definitionStore = DIKtExternalSyntheticLambda1(8)
                val qualifier = ScopeRegistry.rootScopeQualifier
                val androidContextClass = NotificationPermissionChecker::class
                val definition =
                    BeanDefinition(
                        qualifier,
                        androidContextClass,
                        null,
                        definitionStore,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition))
                val definitionStore1 = DIKtExternalSyntheticLambda1(9)
                val qualifier1 = ScopeRegistry.rootScopeQualifier
                val androidContextClass1 = AlarmScheduler::class
                val definition1 =
                    BeanDefinition(
                        qualifier1,
                        androidContextClass1,
                        null,
                        definitionStore1,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition1))
                val definitionStore2 = DIKtExternalSyntheticLambda1(10)
                val qualifier2 = ScopeRegistry.rootScopeQualifier
                val androidContextClass2 =
                    NotificationManagerCompat::class
                val definition2 =
                    BeanDefinition(
                        qualifier2,
                        androidContextClass2,
                        null,
                        definitionStore2,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition2))
                val definitionStore3 = DIKtExternalSyntheticLambda1(11)
                val qualifier3 = ScopeRegistry.rootScopeQualifier
                val androidContextClass3 =
                    NotificationPublisher::class
                val definition3 =
                    BeanDefinition(
                        qualifier3,
                        androidContextClass3,
                        null,
                        definitionStore3,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition3))
                val definitionStore4 = DIKtExternalSyntheticLambda1(12)
                val qualifier4 = ScopeRegistry.rootScopeQualifier
                val androidContextClass4 =
                    SubscriptionNotificationScheduler::class
                val definition4 =
                    BeanDefinition(
                        qualifier4,
                        androidContextClass4,
                        null,
                        definitionStore4,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition4))
                val definitionStore5 = DIKtExternalSyntheticLambda1(13)
                val qualifier5 = ScopeRegistry.rootScopeQualifier
                val androidContextClass5 =
                    SubscriptionExpirationNotificationsManagerImpl::class
                val definition5 =
                    BeanDefinition(
                        qualifier5,
                        androidContextClass5,
                        null,
                        definitionStore5,
                        Kind.Factory
                    )
                module.indexPrimaryType(FactoryInstanceFactory(definition5))
                val definitionStore6 = DIKtExternalSyntheticLambda1(14)
                val qualifier6 = ScopeRegistry.rootScopeQualifier
                val androidContextClass6 =
                    SubscriptionNotificationHandler::class
                module.indexPrimaryType(
                    FactoryInstanceFactory(
                        BeanDefinition(
                            qualifier6,
                            androidContextClass6,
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
                // Same flags as the Json built by DIKtExternalSyntheticLambda1 branch 20.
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
                val data = input as MutablePreferences
                // This count key holds a Long, so the Set check in the loop skips it and only the
                // date-set entries are rewritten.
                val key = HeartBeatInfoStorage.HEART_BEAT_COUNT_TAG
                var heartBeatCount = 0L
                val entries = data.asMap().entries
                // Keeps only today's date in each heartbeat set and drops the other sets
                for (entry in entries) {
                    val value = entry.value
                    if (value is Set<*>) {
                        val key1 = entry.key as Preferences.Key<Set<String>>
                        val dates = entry.value as Set<String>
                        val today =
                            HeartBeatInfoStorage.getFormattedDate(System.currentTimeMillis())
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
                // Branch 5 logs the corruption and answers with the serializer's default configs,
                // so reading the session configs yields defaults instead of the exception.
                val exception = input as CorruptionException
                android.util.Log.w(
                    "FirebaseSessions",
                    "CorruptionException in session configs DataStore",
                    exception
                )
                return SessionConfigsSerializer.defaultValue
            }

            6 -> {
                val httpClient = input as HttpClient
                val plugin = httpClient.requestPipeline
                // Within one pipeline phase, interceptors run in the order they are added. The
                // default transformers therefore run before the second Parse interceptor.
                plugin.intercept(
                    HttpSendPipeline.Render,
                    `HttpClient$4`(
                        3,
                        null,
                        3
                    )
                )
                val plugin2 = httpClient.responsePipeline
                plugin2.intercept(
                    HttpReceivePipeline.Parse,
                    `DefaultTransformKt$defaultTransformers$2`(httpClient, null)
                )
                plugin2.intercept(
                    HttpReceivePipeline.Parse,
                    `HttpClient$4`(
                        3,
                        null,
                        4
                    )
                )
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
                okHttpClientBuilder.followRedirects = false
                okHttpClientBuilder.followSslRedirects = false
                okHttpClientBuilder.retryOnConnectionFailure = true
                return Unit
            }

            10 -> {
                val okHttpClient = input as OkHttpClient
                return Unit
            }

            11 -> {
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val clientPluginKey = AfterRenderHook.INSTANCE
                val clientPluginKey1 = `BodyProgressKt$BodyProgress$1$1`(3, null)
                clientPluginBuilder.on(clientPluginKey, clientPluginKey1)
                val clientPluginKey2 = ReceiveError.`INSTANCE$1`
                val clientPluginKey3 = `Recomposer$join$2`(2, null, 3)
                clientPluginBuilder.on(clientPluginKey2, clientPluginKey3)
                return Unit
            }

            12 -> {
                val httpCallValidatorConfig = input as HttpCallValidatorConfig
                // With expectSuccess false, non-2xx responses are not turned into exceptions by
                // this setting. They go to the validators in responseValidators instead.
                httpCallValidatorConfig.expectSuccess = false
                val set = `DataStoreImpl$readDataAndUpdateCache$4`(2, null)
                val list =
                    httpCallValidatorConfig.responseValidators
                list.add(set)
                return Unit
            }

            13 -> {
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val pipeline =
                    clientPluginBuilder.client.receivePipeline
                val pipelinePhase = HttpReceivePipeline.Before
                val interceptor =
                    `HttpClient$2`(3, null)
                pipeline.intercept(pipelinePhase, interceptor)
                return Unit
            }

            14 -> {
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                // Branch 14 reads expectSuccess and both lists once, when the plugin is installed.
                val httpCallValidatorConfig =
                    clientPluginBuilder.pluginConfig as HttpCallValidatorConfig
                val list =
                    httpCallValidatorConfig.responseValidators
                // reversed() returns a new list, so validators or handlers added to the config
                // after installation are not seen. The hooks receive them in reverse registration
                // order.
                val list1 = list.reversed()
                val list2 =
                    httpCallValidatorConfig.responseExceptionHandlers
                val list3 = list2.reversed()
                val boolean =
                    httpCallValidatorConfig.expectSuccess
                val clientPluginKey =
                    `HttpCallValidatorKt$HttpCallValidator$2$1`(boolean, null)
                clientPluginBuilder.on(Send.`INSTANCE$1`, clientPluginKey)
                val clientPluginKey1 = Send.INSTANCE
                val phaseContentSend =
                    `Send$install$1`(
                        list1,
                        null,
                        1
                    )
                clientPluginBuilder.on(clientPluginKey1, phaseContentSend)
                val clientPluginKey2 = ReceiveError.`INSTANCE$2`
                // The same reversed handler list is bound to two different ReceiveError hooks. The
                // last argument (0 or 1) picks the behaviour of each one.
                val phaseContentSend2 =
                    `HttpCallValidatorKt$HttpCallValidator$2$3`(
                        list3,
                        null,
                        0
                    )
                clientPluginBuilder.on(clientPluginKey2, phaseContentSend2)
                val interceptor2 =
                    `HttpCallValidatorKt$HttpCallValidator$2$3`(
                        list3,
                        null,
                        1
                    )
                clientPluginBuilder.on(ReceiveError.INSTANCE, interceptor2)
                return Unit
            }

            15 -> {
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val httpPlainTextConfig =
                    clientPluginBuilder.pluginConfig as HttpPlainTextConfig
                val map = httpPlainTextConfig.charsetQuality
                // Snapshot of the weighted charsets, sorted with comparator variant 1. The
                // unweighted charsets below use variant 0.
                val set = map.toList()
                val list = set.sortedWith(
                    `HttpPlainTextKt$HttpPlainText$lambda$0$$inlined$sortedBy$1`(1)
                )
                val charset = httpPlainTextConfig.responseCharsetFallback
                val set2 = httpPlainTextConfig.charsets
                val list4 = ArrayList<Charset>()
                for (item in set2) {
                    val charset3 = item
                    // Charsets that also have a quality entry are left out here, so each one
                    // appears once in the header, with its q value.
                    if (!map.containsKey(charset3)) {
                        list4.add(charset3)
                    }
                }
                val sorted = list4.sortedWith(
                    `HttpPlainTextKt$HttpPlainText$lambda$0$$inlined$sortedBy$1`(0)
                )
                // No Accept-Charset value when only UTF-8 is configured
                val acceptCharset: String?
                if (set2.all { it == Charsets.UTF_8 } && map.keys.all { it == Charsets.UTF_8 }) {
                    acceptCharset = null
                } else {
                    val builder = StringBuilder()
                    for (item4 in sorted) {
                        val charset4 = item4 as Charset
                        if (builder.length > 0) {
                            builder.append(",")
                        }
                        val name2 = charset4.name()
                        builder.append(name2)
                    }
                    for (pair in list) {
                        val charset6 = pair.first
                        val floatValue = pair.second
                        if (builder.length > 0) {
                            builder.append(",")
                        }
                        val d = floatValue.toDouble()
                        // A quality outside 0.0 to 1.0 makes check() throw IllegalStateException
                        // while the plugin is being installed.
                        val validqBoolean = (0.0 <= d && d <= 1.0)
                        check(validqBoolean)
                        // Rounds the quality to two decimals: 0.333f becomes 33, then "0.33". The
                        // result is a value such as "UTF-8,ISO-8859-1;q=0.33".
                        val s = ((100.0f * floatValue).roundToInt() / 100.0).toString()
                        val name = charset6.name()
                        builder.append(name + ";q=" + s)
                    }
                    acceptCharset = builder.toString()
                }
                // The request charset is the first unweighted charset, else the first weighted
                // one, else UTF-8.
                val requestCharset = sorted.firstOrNull()
                    ?: list.firstOrNull()?.first
                    ?: Charsets.UTF_8
                val value = `HttpPlainTextKt$HttpPlainText$2$1`(acceptCharset, requestCharset, null)
                clientPluginBuilder.on(AfterRenderHook.`INSTANCE$1`, value)
                val value2 = `HttpPlainTextKt$HttpPlainText$2$2`(charset, null)
                clientPluginBuilder.on(Send.`INSTANCE$3`, value2)
                return Unit
            }

            16 -> {
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                // The cast only checks the config type. Its value is not used in this branch.
                clientPluginBuilder.pluginConfig as HttpRedirectConfig
                val redirectHookFactory =
                    `HttpClient$2`(clientPluginBuilder, null, 4)
                clientPluginBuilder.on(Send.INSTANCE, redirectHookFactory)
                return Unit
            }

            17 -> {
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val clientPluginKey = AfterRenderHook.`INSTANCE$2`
                val ignoringConfigFactory =
                    `Send$install$1`(clientPluginBuilder, null, 2)
                clientPluginBuilder.on(clientPluginKey, ignoringConfigFactory)
                return Unit
            }

            18 -> {
                val clientPluginBuilder = input as ClientPluginBuilder<*>
                val config = clientPluginBuilder.pluginConfig as ContentNegotiationConfig
                // Both Send hooks receive the same registrations and ignoredTypes objects taken
                // from the config.
                val plugins = config.registrations
                val listOfMimeDefaults = config.ignoredTypes
                val setOfLambdaAccess = `ContentNegotiationKt$ContentNegotiation$2$1`(
                    clientPluginBuilder,
                    plugins,
                    listOfMimeDefaults,
                    null
                )
                clientPluginBuilder.on(Send.`INSTANCE$2`, setOfLambdaAccess)
                val settings = `ContentNegotiationKt$ContentNegotiation$2$2`(
                    clientPluginBuilder,
                    plugins,
                    listOfMimeDefaults,
                    null
                )
                clientPluginBuilder.on(Send.`INSTANCE$3`, settings)
                return Unit
            }

            19 -> {
                val registration = input as ContentNegotiationConfig.ConverterRegistration
                val converter = registration.converter
                // Returns the converter's toString() text, for example to build a description of
                // the registered converters.
                return converter.toString()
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
                // in DIKtExternalSyntheticLambda1 branches 25 and 26.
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
                val kType = type2 as? TypeReference
                val s2 = if (kType != null) kType.asString(true) else type2.toString()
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
