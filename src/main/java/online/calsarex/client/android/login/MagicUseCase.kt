/*
 * Turns a parsed magic config into an activated product config and an account lookup key, and
 * fetches account data for a key. activateProductConfig first checks that a flavor is supported.
 * It then builds a stored app config and payload for either a raw AWG config or an encoded request
 * and hands a prepared result to ProductConfigActivator. Both requestKey overloads run that
 * activation before returning the key and ignore its outcome.
 */
package online.calsarex.client.android.login

import awg.share.data_store.models.LoginInfo
import java.util.Locale
import online.calsarex.client.android.core.MagicConfigDecoder
import online.calsarex.client.android.core.MagicConfigParseResult
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnConfig
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.productconfig.ConfigActivationResult
import online.calsarex.client.android.core.productconfig.ConfigPreparationResult
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.productconfig.StoredConfigPayloadType
import online.calsarex.client.android.core.productconfig.StoredProductConfig
import online.calsarex.client.android.core.productconfig.UnsupportedReason
import online.calsarex.client.android.network.NetworkResult

class MagicUseCase
    (
    val decoder: MagicConfigDecoder,
    val api: LoginApi,
    mapper: LoginMapper,
    val remoteConfig: RemoteConfigRepository,
    val authFacade: AuthFacadeImpl,
    val authAccountMapper: AuthAccountMapper,
    val productConfigActivator: ProductConfigActivator
) {

    // Error and Failure are rebuilt with the same fields because the result type changes. Only
    // Success data is mapped into LoginInfo.
    suspend fun getAccountData(uuid: String) : NetworkResult<LoginInfo>{
        val result = api.getAccountData(uuid)

        return when (result) {
            is NetworkResult.Error -> {
                NetworkResult.Error(result.reason, result.message)
            }
            is NetworkResult.Failure -> {
                NetworkResult.Failure(result.code, result.body)
            }
            is NetworkResult.Success -> {
                NetworkResult.Success(LoginMapper.map(result.data))
            }
        }

    }

    suspend fun activateProductConfig(result: MagicConfigParseResult): ConfigActivationResult {
        // The mapper and the flavor list are reached through the activator's preparation use case,
        // not through this class's own constructor fields.
        val configPreparationUseCase = productConfigActivator.configPreparationUseCase
        val storedAppConfigMapper = configPreparationUseCase.storedAppConfigMapper
        val normalizedSupportedFlavors = configPreparationUseCase.dynamicBrandingSupport.normalizedSupportedFlavors

        val preparation: ConfigPreparationResult =
            if (!normalizedSupportedFlavors.contains("vpneko".lowercase(Locale.ROOT))) {
                ConfigPreparationResult.Unsupported(UnsupportedReason.FLAVOR_NOT_ALLOWED)
            } else when (result) {
                is MagicConfigParseResult.RawAwgConfig -> {
                    // A raw config maps to an app config with no input. The stored snapshot keeps
                    // only the raw text, with null description and request config slots.
                    val appConfig = storedAppConfigMapper.fromRawAwgConfig()
                    val stored = StoredProductConfig(1, StoredConfigPayloadType.RawAwgConfig, null, null, result.rawConfig)
                    ConfigPreparationResult.Prepared(appConfig, stored)
                }
                is MagicConfigParseResult.EncodedRequestConfig -> {
                    val config = result.config
                    val appConfig = storedAppConfigMapper.fromEncodedRequest(config)
                    // fromEncodedRequest returns null for a request it cannot map, which is
                    // reported as an unknown product and ends as Failed.
                    if (appConfig == null) {
                        ConfigPreparationResult.Unsupported(UnsupportedReason.UNKNOWN_PRODUCT)
                    } else {
                        // Here the request's description and the request itself are stored, and
                        // the raw text slot is null.
                        val stored = StoredProductConfig(1, StoredConfigPayloadType.EncodedRequestConfig,
                            config.description, config, null)
                        ConfigPreparationResult.Prepared(appConfig, stored)
                    }
                }
                is MagicConfigParseResult.InvalidConfig -> ConfigPreparationResult.Invalid(result.reason)
            }

        // Only a prepared result reaches activatePrepared. A flavor rejection maps to
        // NotApplicable, while an unknown product or an invalid parse both map to Failed.
        return when (preparation) {
            is ConfigPreparationResult.Prepared -> productConfigActivator.activatePrepared(preparation.snapshot)
            is ConfigPreparationResult.Unsupported -> when (preparation.reason) {
                UnsupportedReason.FLAVOR_NOT_ALLOWED -> ConfigActivationResult.NotApplicable
                UnsupportedReason.UNKNOWN_PRODUCT -> ConfigActivationResult.Failed
            }
            is ConfigPreparationResult.Invalid -> ConfigActivationResult.Failed
        }
    }

    /**
     * Activates the key's product config, then gives the id the account is looked up by: the
     * request id the key carries.
     */
    suspend fun requestKey(config: VpnConfig, parsed: MagicConfigParseResult.EncodedRequestConfig): String {
        // The activation result is discarded, so a Failed or NotApplicable outcome still returns
        // the request id.
        activateProductConfig(parsed)
        return config.requestId
    }

    /** A raw AWG config carries no request id: its product config is activated and the config itself is the key. */
    suspend fun requestKey(parsed: MagicConfigParseResult.RawAwgConfig): String {
        // As in the other overload, the key is returned whatever the activation outcome was.
        activateProductConfig(parsed)
        return parsed.rawConfig
    }
}
