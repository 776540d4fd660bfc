package awg.share.product.config

import awg.share.remoteconfig.RemoteConfigInterface

/** A yes/no capability, answered when asked. */
fun interface ProductCapability {
    fun isTrue(): Boolean
}

/** What the active product offers, from its product config and the remote config. */
class ProductCapabilitiesImpl(
    val remoteConfig: RemoteConfigInterface,
    private val provider: ActiveProductConfigProvider,
) {
    /** The server (country) selection is shown while the remote country-selector flag is on. */
    val canExposeServerSelectionUI: ProductCapability =
        ProductCapability { remoteConfig.getBoolean("is_country_selector_enabled") }

    /** True when the active product signs in by email code; without a product config, false. */
    val supportsEmailLogin: Boolean
        get() = provider.appConfig?.product?.loginType is LoginType.RequestIdEmailOtp
}
