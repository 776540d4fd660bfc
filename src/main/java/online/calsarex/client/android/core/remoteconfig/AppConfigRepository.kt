package online.calsarex.client.android.core.remoteconfig

import awg.share.product.config.AppConfig
import kotlinx.serialization.json.JsonObject
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ProductConfigStoreImpl

/** The active app config and the static remote config its stored product config provides. */
class AppConfigRepository(
    private val appConfigProvider: ActiveAppConfigProvider,
    private val store: ProductConfigStoreImpl,
) {
    val appConfig: AppConfig?
        get() = appConfigProvider.appConfig

    /** The remote-config values of the stored request config, or null when it has none. */
    suspend fun staticRemoteConfig(): JsonObject? = store.load()?.config?.remoteConfig
}
