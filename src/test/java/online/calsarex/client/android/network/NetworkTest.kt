/*
 * Checks the HTTP layer on its own, using a BackendServer started for each test. The HttpClient
 * comes from a Koin application built just for this class from vpnnModules, apart from the global
 * context. Endpoints takes a lambda for its base URL, so the same client can talk either to the
 * backend or to a raw JDK HttpServer. The tests pin how ErrorReason parses codes and how LoginApi
 * and MainApi map sign-in, account info and config replies. They also pin how NetworkResult splits
 * Success, Error and Failure by status.
 */
package online.calsarex.client.android.network

import android.app.Application
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.login.LoginApi
import online.calsarex.client.android.main.MainApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import online.calsarex.client.android.vpnnModules
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vpneko.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTest {
    private val backend = BackendServer.start()
    private val client = koinApplication { androidContext(ApplicationProvider.getApplicationContext<Application>().also { FirebaseApp.initializeApp(it) }); modules(vpnnModules) }.koin.get<HttpClient>()
    private val endpoints = Endpoints { backend.baseUrl }

    @After
    fun tearDown() = backend.close()

    @Test
    fun errorReasonParse() {
        // Pins the ordinal positions of two codes, one given in upper case and one in lower case.
        // Unknown text and null both give UNKNOWN.
        assertEquals(0, ErrorReason.parse("APP_UPDATE_REQUIRED").ordinal)
        assertEquals(7, ErrorReason.parse("key_rebind_required").ordinal)
        assertEquals(ErrorReason.UNKNOWN, ErrorReason.parse("NO_SUCH_CODE"))
        assertEquals(ErrorReason.UNKNOWN, ErrorReason.parse(null))
    }

    @Test
    fun signInByMailedCodeThenAccountAndConfig() = runBlocking {
        val login = LoginApi(endpoints, client)
        assertEquals(NetworkResult.Success(Unit), login.sendEmail("cat@vpneko.test", null))
        // A wrong code gives Error with the server's message. The right code is read from the
        // backend's mailbox for that address.
        assertEquals(NetworkResult.Error(ErrorReason.INVALID_CODE, "Wrong code"), login.sendCode("cat@vpneko.test", "0000000"))
        val account = (login.sendCode("cat@vpneko.test", backend.mailTo("cat@vpneko.test")!!) as NetworkResult.Success).data
        assertEquals("cat@vpneko.test", account.user?.email)
        // A first sign-in marks the account as brand new.
        assertTrue(account.isBrandNew)

        val main = MainApi(endpoints, client)
        val info = (main.getAccountInfo(account.publicRequestId) as NetworkResult.Success).data
        assertEquals("trial", info.simplifiedStatus)
        // The config path is relative to the base URL, and the map carries the request id. The
        // body must hold a PrivateKey line of 43 base64 characters followed by one padding sign.
        val config = main.getVpnConfig("vpn/awg", mapOf("public_request_id" to account.publicRequestId))
        assertTrue(((config as NetworkResult.Success).data).contains(Regex("PrivateKey = [A-Za-z0-9+/]{43}=")))
    }

    @Test
    fun updateRequiredCarriesTheLink() = runBlocking {
        // While an update is required, even sendEmail returns APP_UPDATE_REQUIRED, with the link
        // as the message.
        backend.requireUpdate("https://update.vpneko.test/app")
        val result = LoginApi(endpoints, client).sendEmail("cat@vpneko.test", null)
        assertEquals(NetworkResult.Error(ErrorReason.APP_UPDATE_REQUIRED, "https://update.vpneko.test/app"), result)
    }

    @Test
    fun errorBodiesAndOtherStatuses() = runBlocking {
        // A raw server whose path is the status to answer with the body "raw".
        val raw = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The handler turns the request path into the status code, so each call picks its own
        // answer. A path that is not a number throws in toInt.
        raw.createContext("/") { exchange ->
            val bytes = "raw".toByteArray()
            exchange.sendResponseHeaders(exchange.requestURI.path.trim('/').toInt(), bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        raw.start()
        try {
            val main = MainApi(Endpoints { "http://127.0.0.1:${raw.address.port}/" }, client)
            // Through MainApi: 200 gives Success with the body; 403 gives Error with reason
            // UNKNOWN and the body as the message; 500 and 302 give Failure with the status and
            // the body.
            assertEquals(NetworkResult.Success("raw"), main.getVpnConfig("200", emptyMap()))
            assertEquals(NetworkResult.Error(ErrorReason.UNKNOWN, "raw"), main.getVpnConfig("403", emptyMap()))
            assertEquals(NetworkResult.Failure(500, "raw"), main.getVpnConfig("500", emptyMap()))
            assertEquals(NetworkResult.Failure(302, "raw"), main.getVpnConfig("302", emptyMap()))
        } finally {
            // stop(0) closes the server at once. It sits in finally, so a failed assertion still
            // frees the port.
            raw.stop(0)
        }
    }
}
