/*
 * Loads the account in two mapping steps, MainMapper then AuthAccountMapper, and saves it through
 * the auth facade; PaymentSuccessMonitor compares paidUntil across successive calls.
 */
package online.calsarex.client.android.payment.domain

import online.calsarex.client.android.core.auth.AuthAccount
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.main.MainApi
import online.calsarex.client.android.main.domain.MainMapper
import online.calsarex.client.android.network.NetworkResult

/** Fetches the account from the server and stores it; null without a session or on any error. */
class AccountSnapshotUseCase(
    private val authFacade: AuthFacadeImpl,
    private val api: MainApi,
    private val mapper: MainMapper,
    private val authAccountMapper: AuthAccountMapper,
) {
    suspend fun refresh(): AuthAccount? {
        val session = authFacade.getSession() ?: return null
        val result = api.getAccountInfo(publicRequestId = session.publicRequestId)
        // Error and Failure both return null and leave the stored account unchanged.
        if (result !is NetworkResult.Success) return null
        val account = authAccountMapper.mapToAccount(mapper.map(response = result.data))
        // Saved before returning, so later getAccount reads, such as the payment link, see it.
        authFacade.saveAccount(account)
        return account
    }
}
