/*
 * Fetches the account's VLESS config over HTTP: getKey sends a GET carrying the request id, hands
 * non-2xx responses to mapErrorResponse, and otherwise returns the response's data object as a
 * JSON string.
 */
package online.calsarex.client.android.vlesskey.data

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import online.calsarex.client.android.network.NetworkResult
import vpn.core.tunnel.mapErrorResponse

/** The VLESS key call, against the remote-config `api_base_url`. */
class VlessKeyApi(private val baseUrl: String, private val client: HttpClient, private val json: Json) {

    /** GET vless/key: the account's full Xray JSON config, the `data` object of the response. */
    suspend fun getKey(publicRequestId: String): NetworkResult<String> {
        // baseUrl is joined by plain concatenation, so it must end with a slash.
        val response = client.get(baseUrl + "vless/key") {
            parameter("public_request_id", publicRequestId)
        }
        if (response.status.value !in 200..299) return mapErrorResponse(response)
        val body = response.bodyAsText()
        // A missing or non-object data yields Failure with the 2xx status and raw body; a body
        // that is not a JSON object throws instead.
        val config = json.parseToJsonElement(body).jsonObject["data"] as? JsonObject
            ?: return NetworkResult.Failure(response.status.value, body)
        return NetworkResult.Success(config.toString())
    }
}
