package awg.share.product.config

/** The settings of one product, as KnownProducts.defaultConfig derives them. */
data class ProductConfig(
    @JvmField val identity: ProductIdentity,
    @JvmField val brand: BrandInfo,
    @JvmField val loginType: LoginType,
    @JvmField val uiMode: UiMode,
    @JvmField val apiUrl: String,
    @JvmField val supportPaths: SupportPaths,
    @JvmField val segments: ProductVpnSegments,
)

/** Brand name, and the string resource key of its label (null for an unknown flavor). */
data class BrandInfo(@JvmField val name: String, @JvmField val labelKey: String?)

sealed class LoginType {
    /** Sign-in by email one-time code, giving an account request id. */
    data object RequestIdEmailOtp : LoginType()
}

enum class UiMode {
    STANDARD,
}

/** Support pages of the product are found under this suffix. */
data class SupportPaths(@JvmField val suffix: String)

data class ProductVpnSegments(@JvmField val segments: Set<VpnSegment>)

enum class VpnSegment {
    AWG,
}
