package online.calsarex.client.android.support.data

import awg.network.Mapper
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.network.NetworkResult

class SupportRepository(
    private val api: SupportApi,
    private val mapper: Mapper,
    private val appConfigProvider: ActiveAppConfigProvider,
) {
    /** Support is offered when the active product has support pages. */
    fun isSupportAvailable(): Boolean =
        appConfigProvider.appConfig?.product?.supportPaths?.suffix?.isNotEmpty() == true

    /** The server's receipt for a support request of this device, or null when it gives none. */
    suspend fun getSupportReceipt(deviceId: String, publicRequestId: String?): SupportReceipt? =
        runCatching { (api.getSupportReceipt(deviceId, publicRequestId) as? NetworkResult.Success)?.data }.getOrNull()
}
