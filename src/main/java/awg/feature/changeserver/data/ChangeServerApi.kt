/*
 * Calls the two change-server endpoints over Ktor and turns each HTTP response into a
 * NetworkResult through mapDataResponse with the matching DTO serializer. The change is a JSON
 * POST whose body is a ChangeServerRequest wrapped in Data. The check is a GET carrying the same
 * id as a query parameter.
 */
package awg.feature.changeserver.data

import awg.feature.changeserver.data.model.ChangeServerDTO
import awg.feature.changeserver.data.model.CheckChangeServerDTO
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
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

/** Moves the account to another VPN server, and asks whether that is possible now. */
class ChangeServerApi(private val endpoints: Endpoints, private val client: HttpClient) {

    suspend fun changeServer(publicRequestId: String): NetworkResult<ChangeServerDTO> =
        mapDataResponse(
            client.post(endpoints.changeServer) {
                // Declares the body as JSON so setBody can serialize the wrapped request with its
                // SerialName keys.
                contentType(ContentType.Application.Json)
                setBody(Data(ChangeServerRequest(publicRequestId)))
            },
            ChangeServerDTO.serializer(),
        )

    /**
     * A reply without "is_change_server_available" makes CheckChangeServerDTO throw a
     * SerializationException while decoding.
     */
    suspend fun checkChangeServer(publicRequestId: String): NetworkResult<CheckChangeServerDTO> =
        mapDataResponse(
            client.get(endpoints.checkChangeServer) { parameter("public_request_id", publicRequestId) },
            CheckChangeServerDTO.serializer(),
        )
}

@Serializable
data class ChangeServerRequest(@SerialName("public_request_id") val publicRequestId: String)
