/*
 * Builds, for a notification id, a broadcast PendingIntent aimed at
 * SubscriptionNotificationReceiver, then sets or cancels a wall-clock wakeup alarm with it;
 * schedule and cancel share that builder, so both reach the same alarm.
 */
package awg.notification.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import awg.notification.subscription.SubscriptionNotificationReceiver

/** Sets and cancels the alarms that wake SubscriptionNotificationReceiver, one per notification id. */
class AlarmScheduler(private val context: Context) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun schedule(notificationId: Int, atMillis: Long) {
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis, pendingIntent(notificationId))
    }

    fun cancel(notificationId: Int) {
        alarmManager.cancel(pendingIntent(notificationId))
    }

    private fun pendingIntent(notificationId: Int): PendingIntent {
        val intent = Intent(context, SubscriptionNotificationReceiver::class.java)
            .putExtra(SubscriptionNotificationReceiver.EXTRA_NOTIFICATION_ID, notificationId)
        // The notification id is also the request code, so each id has its own PendingIntent;
        // setting an id again replaces its earlier alarm, and cancel finds it because it rebuilds
        // an equal intent.
        return PendingIntent.getBroadcast(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
