package awg.share.product.config

/** What a build flavor resolves to; configSuffix is the lowercased flavor in both cases. */
sealed class ProductIdentity {
    data class Known(@JvmField val id: ProductId, @JvmField val configSuffix: String) : ProductIdentity()

    data class UnknownFlavor(@JvmField val flavorName: String, @JvmField val configSuffix: String) : ProductIdentity()
}
