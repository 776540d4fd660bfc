/*
 * Gets each reminder alarm, reads its id and, on the IO dispatcher, passes it to the handler
 * resolved from Koin, keeping the broadcast open until that work ends.
 */
package awg.notification.subscription

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/** Woken by the reminder alarms; hands each to SubscriptionNotificationHandler. */
class SubscriptionNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, which matches no reminder, so nothing is posted.
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
        val handler = KoinJavaComponent.get<SubscriptionNotificationHandler>(SubscriptionNotificationHandler::class.java)
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                handler.handle(notificationId)
            } finally {
                // Runs in finally, so the broadcast ends even when handle throws.
                pendingResult.finish()
            }
        }
    }

    companion object {
        const val EXTRA_NOTIFICATION_ID = "notification_id"
    }
}
