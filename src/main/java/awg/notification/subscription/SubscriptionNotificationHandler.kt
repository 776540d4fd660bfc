package awg.notification.subscription

import awg.notification.core.NotificationPublisher
import awg.share.data_store.DataStoreRepository

/** Posts a due reminder, unless the subscription it was set for is gone (signed out). */
class SubscriptionNotificationHandler(
    private val repository: DataStoreRepository,
    private val publisher: NotificationPublisher,
) {
    suspend fun handle(notificationId: Int) {
        val reminder = SubscriptionReminder.byNotificationId(notificationId) ?: return
        if (repository.getExpirationMillis() == null) return
        publisher.show(reminder.notificationId, reminder.titleRes, reminder.textRes)
    }
}
