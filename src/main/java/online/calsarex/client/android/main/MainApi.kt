/*
 * Sends three GET requests through the injected HttpClient and turns each reply into a
 * NetworkResult. Account info goes through mapAccountResponse and the tunnel config through
 * mapConfigResponse. The country list goes through mapDataResponse with an explicit serializer.
 * Every URL comes from Endpoints.
 */
package online.calsarex.client.android.main

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.serialization.KSerializer
import online.calsarex.client.android.main.data.model.GetCountryListResponse
import online.calsarex.client.android.main.data.model.GetCountryListResponseSerializer
import online.calsarex.client.android.login.LoginDTO
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.network.mapDataResponse
import vpn.core.tunnel.mapAccountResponse
import vpn.core.tunnel.mapConfigResponse

/** Account, AWG config and country list calls of the main screens. */
class MainApi(private val endpoints: Endpoints, private val client: HttpClient) {

    /**
     * The id is sent only as the public_request_id query parameter.
     */
    suspend fun getAccountInfo(publicRequestId: String): NetworkResult<LoginDTO> =
        mapAccountResponse(
            client.get(endpoints.accountInfo) { parameter("public_request_id", publicRequestId) }
        )

    /** [path] is a segment's relative or anonymous path; the answer is the wg-quick config text. */
    suspend fun getVpnConfig(path: String, query: Map<String, String>): NetworkResult<String> =
        mapConfigResponse(
            client.get(endpoints.vpnConfig(path)) { query.forEach { (key, value) -> parameter(key, value) } }
        )

    /**
     * The cast is needed because the serializer is declared as a raw GeneratedSerializer. It reads
     * the JSON key countries into GetCountryListResponse.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getCountryList(): NetworkResult<GetCountryListResponse> =
        mapDataResponse(
            client.get(endpoints.countries),
            GetCountryListResponseSerializer.INSTANCE as KSerializer<GetCountryListResponse>,
        )
}
