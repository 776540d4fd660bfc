package online.calsarex.client.android.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The request config a `vpn://` magic key carries (its JSON payload): the account's request id, the
 * flavor of the product it belongs to, a description, and the product's static remote-config values.
 */
@Serializable
data class VpnConfig(
    @SerialName("request_id") val requestId: String,
    val product: String,
    val description: String? = null,
    @SerialName("remote_config") val remoteConfig: JsonObject? = null,
)
