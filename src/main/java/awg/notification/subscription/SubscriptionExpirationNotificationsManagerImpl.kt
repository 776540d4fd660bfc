package awg.notification.subscription

import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.data_store.DataStoreRepository
import java.time.OffsetDateTime

/** Keeps the reminders in step with the account's paid-until time. */
class SubscriptionExpirationNotificationsManagerImpl(
    val storeRepository: DataStoreRepository,
    val scheduler: SubscriptionNotificationScheduler,
) {
    /** Called when the account is saved: reschedules for its paid-until (ISO-8601 with offset), or clears. */
    suspend fun schedule(paidUntil: String?) {
        val expirationMillis = paidUntil?.let { OffsetDateTime.parse(it).toInstant().toEpochMilli() }
        if (expirationMillis == null) {
            scheduler.cancelAll()
            storeRepository.clearExpirationMillis()
            return
        }
        storeRepository.saveExpirationMillis(expirationMillis)
        scheduler.schedule(expirationMillis)
    }
}
