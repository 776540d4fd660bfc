/*
 * Gathers what the support screens need: whether support is available, a server receipt for this
 * device's request, a locally built debug receipt as a fallback, the account's email and the
 * device info. The device id comes from a DeviceIdRepositoryImpl built over the data store on each
 * call.
 */
package online.calsarex.client.android.support

import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import online.calsarex.client.android.core.DeviceIdRepositoryImpl
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.support.data.SupportRepository
import online.calsarex.client.android.support.domain.FaqTopicsMapper
import online.calsarex.client.android.support.domain.Receipt

class SupportUseCase(
    private val dataStore: DataStoreRepository,
    val remoteConfigRepository: RemoteConfigRepository,
    private val repository: SupportRepository,
    private val faqTopicsMapper: FaqTopicsMapper,
    private val authFacade: AuthFacadeImpl,
    private val languageStore: LanguageStore,
) {
    fun isSupportAvailable(): Boolean = repository.isSupportAvailable()

    /** The server's receipt for this device's support request; null when the server gives none. */
    suspend fun getSupportReceipt(): Receipt? {
        val deviceId = DeviceIdRepositoryImpl(dataStore).getDeviceId()
        // A null from the repository gives a null receipt; otherwise only the server's receipt id
        // is kept.
        return repository.getSupportReceipt(deviceId, dataStore.getRequestId())?.let { Receipt(it.receiptId) }
    }

    /** The device's own debug data, for when the server gives no receipt. */
    suspend fun getLastPingReceipt(): Result<Receipt?> = runCatching {
        // runCatching turns any exception here into a failed Result.
        val info = getSupportInfo()
        // Lines for missing IPs are dropped. With both IPs null, as getSupportInfo always gives,
        // the text is only the deviceId line.
        Receipt(
            listOfNotNull(
                "deviceId: ${info.deviceId}",
                info.clientIP?.let { "clientIP: $it" },
                info.serverIP?.let { "serverIP: $it" },
            ).joinToString("\n")
        )
    }

    suspend fun getUserEmail(): String? = authFacade.getAccount()?.email

    suspend fun getSupportInfo(): SupportData =
        SupportData(DeviceIdRepositoryImpl(dataStore).getDeviceId(), clientIP = null, serverIP = null)
}
