package online.calsarex.client.android.payment.domain

import online.calsarex.client.android.core.auth.AuthFacadeImpl

/** The payment link of the signed-in account. */
class UseCase(private val authFacade: AuthFacadeImpl) {
    suspend fun getPaymentLink(): String = authFacade.getAccount()?.paymentLink.orEmpty()
}
