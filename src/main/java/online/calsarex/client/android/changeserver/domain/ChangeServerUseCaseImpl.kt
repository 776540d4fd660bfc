package online.calsarex.client.android.changeserver.domain

import awg.feature.changeserver.data.ChangeServerApi
import awg.share.data_store.DataStoreRepository
import online.calsarex.client.android.network.NetworkResult

/** Moving the account to another VPN server, for the signed-in account's request id. */
class ChangeServerUseCaseImpl(
    private val api: ChangeServerApi,
    private val dataStoreRepository: DataStoreRepository,
) {
    /** Whether the server may be changed now; without a request id, Failure(999) and no call. */
    suspend fun checkChangeServer(): NetworkResult<Boolean> {
        val requestId = dataStoreRepository.getRequestId() ?: return NetworkResult.Failure(999, "missing auth session")
        return when (val result = api.checkChangeServer(requestId)) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.isAvailable)
            is NetworkResult.Error -> result
            is NetworkResult.Failure -> result
        }
    }

    /** Changes the server; Success(false) when the server refused. */
    suspend fun changeServer(): NetworkResult<Boolean> {
        val requestId = dataStoreRepository.getRequestId() ?: return NetworkResult.Failure(999, "missing auth session")
        return when (val result = api.changeServer(requestId)) {
            is NetworkResult.Success -> NetworkResult.Success(result.data.isSuccess)
            is NetworkResult.Error -> result
            is NetworkResult.Failure -> result
        }
    }
}
