/*
 * Turns one expiration time into an alarm per reminder through AlarmScheduler, and cancels all of
 * them when the subscription is cleared.
 */
package awg.notification.subscription.schedulers

import awg.notification.core.AlarmScheduler
import awg.notification.subscription.SubscriptionReminder

/** Schedules every reminder of a subscription that ends at a given time; past ones are skipped. */
class SubscriptionNotificationScheduler(private val alarmScheduler: AlarmScheduler) {
    fun schedule(expirationMillis: Long, nowMillis: Long = System.currentTimeMillis()) {
        SubscriptionReminder.entries.forEach { reminder ->
            val atMillis = expirationMillis - reminder.millisBeforeExpiration
            // Expiring on day 10, the three-day reminder is due on day 7; a time not after now is
            // cancelled instead, so no stale alarm fires.
            if (atMillis > nowMillis) {
                alarmScheduler.schedule(reminder.notificationId, atMillis)
            } else {
                alarmScheduler.cancel(reminder.notificationId)
            }
        }
    }

    fun cancelAll() {
        SubscriptionReminder.entries.forEach { alarmScheduler.cancel(it.notificationId) }
    }
}
