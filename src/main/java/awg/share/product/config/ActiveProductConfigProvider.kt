package awg.share.product.config

/** Gives the app config of the product the app currently runs as. */
interface ActiveProductConfigProvider {
    val appConfig: AppConfig?
}
