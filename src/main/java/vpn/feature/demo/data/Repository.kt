/*
 * Fetches the geo-IP endpoint through Ktor and decodes it into GeoIpResponse inside a Result. If
 * the request itself fails, the Result fails directly. Once a response exists, a non-2xx status
 * goes to the mapper first, and any failure from that point is logged with the URL and raw body.
 */
package vpn.feature.demo.data

import awg.network.Mapper
import awg.network.MappingException
import online.calsarex.client.android.network.ResponseBody
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import kotlin.text.Charsets
import vpn.core.FirebaseLogger
import vpn.feature.demo.data.model.GeoIpResponse

internal class Repository(
    private val api: Api,
    private val apiMapper: Mapper
) {
    suspend fun getGeoIp(): Result<GeoIpResponse> {
        return runCatching {
            api.client.get(api.endpoint.getGeoIp)
        }.mapCatching { response ->
            try {
                if (response.status.value !in 200..299) {
                    apiMapper.mapErrorCodeResponse(response)
                }
                val body = response.body<ResponseBody>()
                // The data field is turned into text with toString and parsed again by the
                // mapper's decoder.
                apiMapper.decoder.decodeFromString(GeoIpResponse.serializer(), body.data.toString())
            } catch (e: Exception) {
                // Report the failed request together with its raw body before failing
                FirebaseLogger.log(
                    e,
                    mapOf("url" to response.request.url.toString()),
                    response.bodyAsText(Charsets.UTF_8)
                )
                // Only the message is passed on, and mapCatching returns this as a failed Result.
                throw MappingException(e.message)
            }
        }
    }
}
