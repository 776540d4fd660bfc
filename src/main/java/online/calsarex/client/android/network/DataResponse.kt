/*
 * Turns a Ktor response into a NetworkResult: for 2xx statuses it decodes the envelope's data
 * object, and it hands every other status to mapErrorResponse.
 */
package online.calsarex.client.android.network

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import vpn.core.tunnel.mapErrorResponse

/**
 * Extra server fields in data do not fail decoding.
 */
private val json = Json { ignoreUnknownKeys = true }

/** 2xx: Success with the response's data decoded by [deserializer] (Unit when null); else as mapErrorResponse. */
suspend fun <T : Any> mapDataResponse(response: HttpResponse, deserializer: DeserializationStrategy<T>?): NetworkResult<T> =
    if (response.status.value in 200..299) {
        val data = response.body<ResponseBody>().data
        // A null deserializer yields Unit, so T must be Unit; with a deserializer, null data
        // throws.
        @Suppress("UNCHECKED_CAST")
        NetworkResult.Success(if (deserializer == null) Unit as T else json.decodeFromJsonElement(deserializer, data!!))
    } else {
        mapErrorResponse(response)
    }
