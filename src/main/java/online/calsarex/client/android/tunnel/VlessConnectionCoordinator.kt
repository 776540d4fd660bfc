/*
 * Connects the VLESS tunnel by fetching the account's key and, on success, bringing the backend up
 * with it. connect folds each outcome into one of three results, so callers branch on Connected,
 * SubscriptionExpired or Failed and never see exceptions from the key fetch.
 */
package online.calsarex.client.android.tunnel

import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.vlesskey.domain.VlessKeyUseCase
import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelState

/** VLESS connect: the account's Xray config from the server, then the VLESS backend UP. */
class VlessConnectionCoordinator(val vlessBackend: VpnBackend, private val vlessKeyUseCase: VlessKeyUseCase) {

    suspend fun connect(): VlessConnectionResult {
        val result = try {
            // Any exception thrown while fetching the key becomes Failed instead of propagating.
            vlessKeyUseCase.getKey()
        } catch (e: Exception) {
            return VlessConnectionResult.Failed
        }
        return when (result) {
            // No account: only a paid subscription has VLESS keys.
            null -> VlessConnectionResult.SubscriptionExpired
            is NetworkResult.Success -> {
                // Exceptions from setState are not caught here and reach the caller; Connected is
                // returned only after setState returns.
                vlessBackend.setState(VpnTunnelState.UP, VpnConfig.Vless(result.data))
                VlessConnectionResult.Connected
            }
            is NetworkResult.Error ->
                if (result.reason == ErrorReason.SUBSCRIPTION_EXPIRED) VlessConnectionResult.SubscriptionExpired
                else VlessConnectionResult.Failed
            is NetworkResult.Failure -> VlessConnectionResult.Failed
        }
    }
}

sealed interface VlessConnectionResult {
    data object Connected : VlessConnectionResult

    data object SubscriptionExpired : VlessConnectionResult

    data object Failed : VlessConnectionResult
}
