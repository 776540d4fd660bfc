package online.calsarex.client.android

import awg.share.data_store.DataStoreRepository
import com.vpneko.client.android.BuildConfig
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.core.auth.AuthAccount
import online.calsarex.client.android.login.LoginApi
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import org.koin.java.KoinJavaComponent
import vpneko.backend.BackendServer
import java.net.URI

/** Starts the backend stand-in on the port of BuildConfig.BASE_URL, where the app as built calls it. */
fun startBackend(log: (String) -> Unit = { println("[backend] $it") }): BackendServer =
    BackendServer.start(URI(BuildConfig.BASE_URL).port, log)

/** Signs [email] in through the app's login calls (Koin's Endpoints and HttpClient) on [backend] and stores the account. */
fun signInOnBackend(backend: BackendServer, email: String): AuthAccount = runBlocking {
    val api = LoginApi(KoinJavaComponent.get(Endpoints::class.java), KoinJavaComponent.get(HttpClient::class.java))
    api.sendEmail(email)
    val dto = (api.sendCode(email, backend.mailTo(email)!!) as NetworkResult.Success).data
    AuthAccount(dto.publicRequestId, dto.paymentLink, dto.paidUntil, dto.simplifiedStatus, email)
        .also { KoinJavaComponent.get<DataStoreRepository>(DataStoreRepository::class.java).saveAccount(it) }
}
