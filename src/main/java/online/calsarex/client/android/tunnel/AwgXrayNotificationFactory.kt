/*
 * Builds the ongoing, low-importance notification shown while a tunnel service runs. create first
 * registers the notification channel, then builds a notification on it whose tap reopens the app's
 * launch activity. The channel id and notification id are shared constants, and ConnectionService
 * passes the notification id to startForeground.
 */
package online.calsarex.client.android.tunnel

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.vpneko.client.android.R

/** The ongoing "connected" notification of the AWG service (ConnectionService) and XrayVpnService. */
class AwgXrayNotificationFactory {

    fun create(context: Context): Notification {
        // Creating the channel on every call is harmless, because registering an existing id again
        // only updates its name.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.vpn_notification_channel_name))
                .build()
        )
        // A tap opens the app.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // With no launch intent, the content intent is null and tapping the notification does
        // nothing.
        val contentIntent = launchIntent?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vpn_notification)
            .setContentTitle(context.getString(R.string.vpn_notification_title))
            .setContentText(context.getString(R.string.vpn_notification_text))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(contentIntent)
            .build()
    }

    companion object {
        const val CHANNEL_ID = "vpn_connection"
        const val NOTIFICATION_ID = 1001
    }
}
