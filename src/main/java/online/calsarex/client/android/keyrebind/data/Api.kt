/*
 * Posts the account's public request id to the rebind endpoint and maps the response to a
 * NetworkResult with no payload.
 */
package online.calsarex.client.android.keyrebind.data

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import online.calsarex.client.android.network.Data
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.network.mapDataResponse

/** Binds the account's VPN key to this device again. */
class Api(private val endpoints: Endpoints, private val client: HttpClient) {

    suspend fun rebindKey(requestId: String): NetworkResult<Unit> =
        mapDataResponse(
            client.post(endpoints.rebindKey) {
                contentType(ContentType.Application.Json)
                // Wraps the request in the network layer's Data envelope before it is sent as
                // JSON.
                setBody(Data(RebindKeyRequest(requestId)))
            },
            null,
        )
}

/**
 * Its one field is sent under the public_request_id key.
 */
@Serializable
data class RebindKeyRequest(@SerialName("public_request_id") val publicRequestId: String)
