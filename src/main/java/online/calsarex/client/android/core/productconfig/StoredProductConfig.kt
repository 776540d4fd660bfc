/*
 * Types for the product config a magic key brings: its stored JSON form, and the results of
 * preparing and activating it.
 */
package online.calsarex.client.android.core.productconfig

import awg.share.product.config.AppConfig
import kotlinx.serialization.Serializable
import online.calsarex.client.android.core.MagicConfigParseError
import online.calsarex.client.android.core.VpnConfig

/** The product config as stored: a magic key's request config, or a raw AWG config. */
@Serializable
data class StoredProductConfig(
    val version: Int,
    val type: StoredConfigPayloadType,
    val description: String?,
    val config: VpnConfig?,
    val rawConfig: String?,
)

@Serializable
enum class StoredConfigPayloadType {
    /**
     * RawAwgConfig entries are read through rawConfig and EncodedRequestConfig entries through
     * config; the other field is not read for that type.
     */
    RawAwgConfig,
    EncodedRequestConfig,
}

sealed class ConfigPreparationResult {
    data class Prepared(val appConfig: AppConfig, val snapshot: StoredProductConfig) : ConfigPreparationResult()

    data class Unsupported(val reason: UnsupportedReason) : ConfigPreparationResult()

    data class Invalid(val reason: MagicConfigParseError) : ConfigPreparationResult()
}

enum class UnsupportedReason {
    FLAVOR_NOT_ALLOWED,
    UNKNOWN_PRODUCT,
}

sealed class ConfigActivationResult {
    data class Activated(val appConfig: AppConfig) : ConfigActivationResult()

    /** This build does not take product configs. */
    data object NotApplicable : ConfigActivationResult()

    /**
     * Returned when the stored config names no known product, or its request config is missing.
     */
    data object Failed : ConfigActivationResult()
}
