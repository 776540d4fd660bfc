package awg.network

import com.vpneko.client.android.BuildConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import org.koin.dsl.module

/** The OkHttp name resolution: the system's DNS. */
class DIKtNetworkModule111 : Dns {
    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname)
}

/** Ktor's OkHttp engine runs on the app's OkHttpClient (20 s timeouts, Dns). */
fun okHttpEngineConfig(scope: Scope): OkHttpConfig.() -> Unit = {
    preconfigured = scope.get<OkHttpClient>()
}

/** Every request starts from the backend base URL, read per request. */
fun defaultRequestConfig(baseUrl: () -> String): DefaultRequest.DefaultRequestBuilder.() -> Unit = {
    url(baseUrl())
}

fun networkJson() = Json {
    prettyPrint = true
    isLenient = true
    ignoreUnknownKeys = true
}

val contentNegotiationConfig: ContentNegotiationConfig.() -> Unit = { json(networkJson()) }

val networkModule = module {
    single<Dns> { DIKtNetworkModule111() }
    single {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .dns(get())
            .build()
    }
    factory { networkJson() }
    single {
        HttpClient(OkHttp) {
            engine {
                okHttpEngineConfig(this@single)()
                config {
                    followRedirects(false)
                    retryOnConnectionFailure(true)
                }
            }
            install(ContentNegotiation, contentNegotiationConfig)
            install(DefaultRequest, defaultRequestConfig { BuildConfig.BASE_URL })
        }
    }
}
