/*
 * Provides the key-rebind flow's two domain actions. Logout clears stored login data and the
 * subscription-expiration notification state. Rebind reads the stored request id, calls the API
 * and maps its result to a Unit-typed one.
 */
package online.calsarex.client.android.keyrebind.domain

import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.share.data_store.DataStoreRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.keyrebind.data.Api
import online.calsarex.client.android.network.NetworkResult

class UseCase(
    val repo: DataStoreRepository,
    val api: Api,
    val authFacade: AuthFacadeImpl,
    val subscriptionNotificationsManager: SubscriptionExpirationNotificationsManagerImpl
) {
    suspend fun logout() {
        repo.clearLoginData()
        subscriptionNotificationsManager.scheduler.cancelAll()
        // Scheduled notifications are cancelled first, then the stored expiration time is cleared.
        subscriptionNotificationsManager.storeRepository.clearExpirationMillis()
    }

    suspend fun rebindKey(): NetworkResult<Unit> {
        // With no stored request id, the API is never called and a Failure is returned straight
        // away.
        val requestId =
            authFacade.dataStoreRepository.getRequestId()
                ?: return NetworkResult.Failure(999, "missing auth session")

        // Each variant is rebuilt rather than cast because the success payload is dropped and the
        // generic type becomes Unit. Error and failure fields pass through unchanged.
        return when (val result = api.rebindKey(requestId)) {
            is NetworkResult.Error -> NetworkResult.Error(result.reason, result.message)
            is NetworkResult.Failure -> NetworkResult.Failure(result.code, result.body)
            is NetworkResult.Success -> NetworkResult.Success(Unit)
        }
    }
}
