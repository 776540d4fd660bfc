/*
 * Picks the tunnel protocol. A remote-config flag decides whether the user's stored protocol mode
 * counts, and that mode then maps to VLESS or AWG.
 */
package online.calsarex.client.android.core

import awg.share.RemoteConfigRepository
import awg.share.data_store.DataStoreRepository
import awg.share.data_store.models.ProtocolMode
import awg.share.product.config.ProductCapabilitiesImpl

/** Which tunnel protocol to connect with: the user's choice where the protocol selector is on, else AWG. */
class VpnProtocolResolver(
    private val dataStoreRepository: DataStoreRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val productCapabilities: ProductCapabilitiesImpl,
) {
    /**
     * With the selector flag off, the stored mode is never read.
     */
    suspend fun resolve(): VpnProtocol =
        if (productCapabilities.remoteConfig.getBoolean("is_vpn_protocol_selector_enabled")) {
            resolve(dataStoreRepository.getVpnProtocolMode())
        } else {
            VpnProtocol.AWG
        }

    fun resolve(mode: ProtocolMode): VpnProtocol = when (mode) {
        ProtocolMode.VLESS -> VpnProtocol.VLESS
        // AUTO resolves to AWG, as no automatic choice is made here.
        ProtocolMode.AUTO, ProtocolMode.AWG -> VpnProtocol.AWG
    }
}
