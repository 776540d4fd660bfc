/*
 * Wraps two backend calls over a Ktor HttpClient: a GET of FAQ topics for a language, and a JSON
 * POST that registers a device's support request. Each response goes through mapDataResponse with
 * the matching serializer into a NetworkResult. The request and response classes below fix the
 * wire field names with SerialName.
 */
package online.calsarex.client.android.support.data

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

/** FAQ topics and support receipts. */
class SupportApi(private val endpoints: Endpoints, private val client: HttpClient) {

    /**
     * The language is sent as the lang query parameter.
     */
    suspend fun getFaqTopics(language: String): NetworkResult<FaqTopicsResponse> =
        mapDataResponse(client.get(endpoints.faqTopics) { parameter("lang", language) }, FaqTopicsResponse.serializer())

    /** Registers a support request of this device and returns its receipt. */
    suspend fun getSupportReceipt(deviceId: String, publicRequestId: String?): NetworkResult<SupportReceipt> =
        mapDataResponse(
            client.post(endpoints.supportReceipt) {
                contentType(ContentType.Application.Json)
                // The request is wrapped in Data before serialization, and publicRequestId may be
                // null.
                setBody(Data(SupportReceiptRequest(deviceId, publicRequestId)))
            },
            SupportReceipt.serializer(),
        )
}

@Serializable
data class FaqTopicsResponse(val topics: List<Topic>)

@Serializable
data class SupportReceiptRequest(
    @SerialName("device_id") val deviceId: String,
    @SerialName("public_request_id") val publicRequestId: String? = null,
)

/**
 * Both receipt fields are required in the JSON, since neither has a default.
 */
@Serializable
data class SupportReceipt(
    @SerialName("receipt_id") val receiptId: String,
    @SerialName("created_at") val createdAt: String,
)
