package awg.share.product.config

/**
 * The products this code base builds, each keyed by its flavor string. KnownProducts picks brand
 * and API URL by ordinal, so the order of the entries is part of the mapping.
 */
enum class ProductId(@JvmField val brand: String) {
    VPNEKO("vpneko"),
    PEREMEN("peremen"),
    NAZARLINK("nazarlink"),
    USERS("users"),
    FRANCE("france"),
    ULTA("ulta"),
    COMMON("common"),
}
