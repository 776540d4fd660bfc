package online.calsarex.client.android.vlesskey.domain

import awg.share.data_store.DataStoreRepository
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.vlesskey.data.VlessKeyApi

/** The signed-in account's VLESS key (an Xray JSON config). */
class VlessKeyUseCase(
    private val api: VlessKeyApi,
    private val authFacade: AuthFacadeImpl,
    remoteConfigRepository: RemoteConfigRepository,
    dataStoreRepository: DataStoreRepository,
) {
    /** Null when no account is signed in (guest or static key): the key is asked for by account. */
    suspend fun getKey(): NetworkResult<String>? {
        val session = authFacade.getSession() ?: return null
        return api.getKey(session.publicRequestId)
    }
}
