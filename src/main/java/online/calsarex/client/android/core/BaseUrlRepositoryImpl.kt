package online.calsarex.client.android.core

import awg.share.product.config.KnownProducts
import com.vpneko.client.android.BuildConfig
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy

/**
 * The backend base URL. The app's own flavor uses the build's BASE_URL; another active product
 * (where the static remote config applies) uses the `api_base_url` of its static remote config,
 * else its own API URL.
 */
class BaseUrlRepositoryImpl(
    private val appConfigProvider: ActiveAppConfigProvider,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val policy: StaticRemoteConfigOverridePolicy,
    private val staticSource: StaticJsonRemoteConfigSource,
    private val knownProducts: KnownProducts,
) {
    val baseUrl: String
        get() {
            val appConfig = appConfigProvider.appConfig
            if (appConfig == null || !policy.shouldApply(appConfig)) return BuildConfig.BASE_URL
            val staticUrl = staticSource.getString(API_BASE_URL)
            return staticUrl.ifEmpty { appConfig.product.apiUrl }.ifEmpty { BuildConfig.BASE_URL }
        }

    private companion object {
        const val API_BASE_URL = "api_base_url"
    }
}
