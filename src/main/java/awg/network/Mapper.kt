package awg.network

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json
import online.calsarex.client.android.network.ResponseBody

/** Decodes response payloads with the app's Json and turns a non-2xx response into an exception. */
class Mapper(val decoder: Json) {
    suspend fun mapErrorCodeResponse(response: HttpResponse): Nothing {
        val text = response.bodyAsText()
        val error = runCatching { decoder.decodeFromString(ResponseBody.serializer(), text).error }.getOrNull()
        throw MappingException(error?.let { "${it.reason}: ${it.localizedMessage}" } ?: "code ${response.status.value}")
    }
}

class MappingException(message: String?) : Exception(message)
