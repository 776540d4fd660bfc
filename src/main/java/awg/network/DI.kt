package awg.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import java.net.InetAddress
import kotlinx.serialization.json.Json
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import org.koin.dsl.module
import awg.share.shareDefinition

/** The OkHttp name resolution: the system's DNS. */
class SystemDns : Dns {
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

/** OkHttp, Ktor and the endpoints (awg.share.ShareDefinition cases 3–7). */
val networkModule = module {
    single<Dns>(definition = shareDefinition(3))
    single<OkHttpClient>(definition = shareDefinition(4))
    single<HttpClient>(definition = shareDefinition(5))
    factory<Endpoint>(definition = shareDefinition(6))
    factory<Mapper>(definition = shareDefinition(7))
}
