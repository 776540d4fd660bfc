/*
 * Lists the three expiration reminders, each with a fixed notification id that is also its alarm
 * request code, its lead time before expiration and its title and text resources; byNotificationId
 * maps an alarm's id back to its reminder.
 */
package awg.notification.subscription

import com.vpneko.client.android.R
import java.util.concurrent.TimeUnit

/** The subscription expiration reminders: when each is due and what it says. */
enum class SubscriptionReminder(
    val notificationId: Int,
    val millisBeforeExpiration: Long,
    val titleRes: Int,
    val textRes: Int,
) {
    THREE_DAYS_LEFT(
        7101,
        TimeUnit.DAYS.toMillis(3),
        R.string.subscription_notification_three_days_title,
        R.string.subscription_notification_three_days_text,
    ),
    ONE_DAY_LEFT(
        7102,
        TimeUnit.DAYS.toMillis(1),
        R.string.subscription_notification_one_day_title,
        R.string.subscription_notification_one_day_text,
    ),
    EXPIRED(
        7103,
        0L,
        R.string.subscription_notification_expired_title,
        R.string.subscription_notification_expired_text,
    ),
    ;

    companion object {
        /**
         * A linear search; an unknown id, such as the receiver's default -1, gives null.
         */
        fun byNotificationId(notificationId: Int): SubscriptionReminder? =
            entries.firstOrNull { it.notificationId == notificationId }
    }
}
