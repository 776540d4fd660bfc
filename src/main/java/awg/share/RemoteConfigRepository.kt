package awg.share

import awg.share.remoteconfig.RemoteConfigInterface
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Shared remote-config values: the support contacts (remote `support_config`, JSON). */
class RemoteConfigRepository(private val remoteConfig: RemoteConfigInterface) {
    private val json = Json { ignoreUnknownKeys = true }

    /** Null when the value is missing or not readable. */
    fun getConfig(): SupportConfig? =
        runCatching { json.decodeFromString(SupportConfig.serializer(), remoteConfig.getString("support_config")) }.getOrNull()

    @Serializable
    data class SupportConfig(
        @SerialName("support_email") val supportEmail: String,
        @SerialName("support_qr_code") val supportQRCode: String,
    )
}
