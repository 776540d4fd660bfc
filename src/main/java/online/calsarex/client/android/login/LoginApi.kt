/*
 * Wraps the sign-in HTTP calls on the shared Ktor client and turns each response into a
 * NetworkResult. Each POST sends a JSON body wrapped in Data to an endpoint from Endpoints.
 * sendEmail maps its response with mapDataResponse and no payload, while the other three map the
 * returned account with mapAccountResponse.
 */
package online.calsarex.client.android.login

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import online.calsarex.client.android.network.Data
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.network.mapDataResponse
import vpn.core.tunnel.mapAccountResponse

/** Sign-in calls: one-time code by email, code check, magic key and TV quick login. */
class LoginApi(private val endpoints: Endpoints, private val client: HttpClient) {

    suspend fun sendEmail(email: String, inviteCode: String? = null): NetworkResult<Unit> =
        mapDataResponse(
            client.post(endpoints.sendEmail) {
                contentType(ContentType.Application.Json)
                // An empty invite code is turned into null, so "" and a missing code are treated
                // the same way here.
                setBody(Data(SendEmailRequest(email, inviteCode?.ifEmpty { null })))
            },
            null,
        )

    suspend fun sendCode(email: String, code: String): NetworkResult<LoginDTO> =
        mapAccountResponse(
            client.post(endpoints.sendCode) {
                contentType(ContentType.Application.Json)
                setBody(Data(SendCodeRequest(email, code)))
            }
        )

    /**
     * A plain GET with no body; the uuid goes into the URL through Endpoints.accountData.
     */
    suspend fun getAccountData(uuid: String): NetworkResult<LoginDTO> =
        mapAccountResponse(client.get(endpoints.accountData(uuid)))

    suspend fun checkQuickLogin(code: String): NetworkResult<LoginDTO> =
        mapAccountResponse(
            client.post(endpoints.quickLogin) {
                contentType(ContentType.Application.Json)
                setBody(Data(QuickLoginCheckRequest(code)))
            }
        )
}
