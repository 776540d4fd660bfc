package online.calsarex.client.android.core.productconfig

import awg.share.product.config.ActiveProductConfigProvider
import awg.share.product.config.AppConfig
import awg.share.product.config.AppConfigFactory

/** Holds the app config the app runs as: the flavor's own until a product config is activated. */
class ActiveAppConfigProvider : ActiveProductConfigProvider {
    @Volatile
    override var appConfig: AppConfig? = AppConfigFactory().build()
}
