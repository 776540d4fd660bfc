package online.calsarex.client.android.core.productconfig

import awg.share.product.config.AppConfig
import awg.share.product.config.KnownProducts
import awg.share.product.config.ProductId
import awg.share.product.config.ProductIdentity
import com.vpneko.client.android.BuildConfig
import java.util.Locale
import online.calsarex.client.android.core.VpnConfig
import online.calsarex.client.android.core.remoteconfig.LoadStaticRemoteConfigUseCase

/** Turns stored product configs into app configs. */
class StoredAppConfigMapper {
    /** A raw AWG config carries no product: it belongs to the magic-key product. */
    fun fromRawAwgConfig(): AppConfig = appConfigOf(KnownProducts.byFlavor(ProductId.USERS.brand))

    /** The product the request config names, or null when that product is not known. */
    fun fromEncodedRequest(config: VpnConfig): AppConfig? {
        val identity = KnownProducts.byFlavor(config.product)
        return if (identity is ProductIdentity.Known) appConfigOf(identity) else null
    }

    fun fromStored(snapshot: StoredProductConfig): AppConfig? = when (snapshot.type) {
        StoredConfigPayloadType.RawAwgConfig -> fromRawAwgConfig()
        StoredConfigPayloadType.EncodedRequestConfig -> snapshot.config?.let { fromEncodedRequest(it) }
    }

    private fun appConfigOf(identity: ProductIdentity) = AppConfig(KnownProducts.defaultConfig(identity))
}

/** The build flavors that may take on another product's config, lowercased. */
class DynamicBrandingSupport(supportedFlavors: Set<String> = setOf(BuildConfig.FLAVOR)) {
    val normalizedSupportedFlavors: Set<String> = supportedFlavors.map { it.lowercase(Locale.ROOT) }.toSet()
}

class ConfigPreparationUseCase(
    val storedAppConfigMapper: StoredAppConfigMapper = StoredAppConfigMapper(),
    val dynamicBrandingSupport: DynamicBrandingSupport = DynamicBrandingSupport(),
)

/**
 * Activates a product config: stores it, makes it the active app config and loads its static remote
 * config.
 */
class ProductConfigActivator(
    private val store: ProductConfigStoreImpl,
    private val appConfigProvider: ActiveAppConfigProvider,
    private val loadStaticRemoteConfig: LoadStaticRemoteConfigUseCase,
    val configPreparationUseCase: ConfigPreparationUseCase = ConfigPreparationUseCase(),
) {
    suspend fun activatePrepared(snapshot: StoredProductConfig): ConfigActivationResult {
        val appConfig = configPreparationUseCase.storedAppConfigMapper.fromStored(snapshot)
            ?: return ConfigActivationResult.Failed
        store.save(snapshot)
        activate(appConfig)
        return ConfigActivationResult.Activated(appConfig)
    }

    /** At start: the stored product config, if any, becomes active again. */
    suspend fun restoreStored() {
        val snapshot = store.load() ?: return
        configPreparationUseCase.storedAppConfigMapper.fromStored(snapshot)?.let { activate(it) }
    }

    private suspend fun activate(appConfig: AppConfig) {
        appConfigProvider.appConfig = appConfig
        loadStaticRemoteConfig()
    }
}
