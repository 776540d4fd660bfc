package online.calsarex.client.android.payment.domain

import awg.analytics.AnalyticsEvent
import awg.analytics.AnalyticsTracker

/**
 * Refreshes the account after a payment attempt and tells whether it is paid now: the stored
 * paid-until moves past the one seen when the payment screen opened.
 */
class PaymentSuccessMonitor(
    private val accountSnapshotUseCase: AccountSnapshotUseCase,
    private val analyticsTracker: AnalyticsTracker,
) {
    private var paidUntilAtStart: String? = null

    suspend fun start() {
        paidUntilAtStart = accountSnapshotUseCase.refresh()?.paidUntil
    }

    suspend fun check(): Boolean {
        val paidUntil = accountSnapshotUseCase.refresh()?.paidUntil ?: return false
        val paid = paidUntil != paidUntilAtStart
        if (paid) {
            paidUntilAtStart = paidUntil
            analyticsTracker.track(AnalyticsEvent("payment_success"))
        }
        return paid
    }
}
