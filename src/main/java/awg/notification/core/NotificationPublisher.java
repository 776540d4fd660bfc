/*
 * Posts localized subscription-expiration notifications on one fixed channel. Nothing is posted
 * unless notifications are enabled and, where needed, the permission is granted. On Android 8+ the
 * channel is created or refreshed with localized strings before each post. The notification opens
 * the app's launcher activity when tapped. It is delivered directly or through
 * NotificationManagerCompat's side channel, depending on a flag in its extras.
 */
package awg.notification.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import awg.share.LocalizationContextUtils;

import com.vpneko.client.android.R;

public final class NotificationPublisher {
   public final Context context;
   public final LocalizationContextUtils localizationContextUtils;
   public final NotificationManagerCompat notificationManager;
   public final NotificationPermissionChecker permissionChecker;

   public NotificationPublisher(Context context, NotificationPermissionChecker permissionChecker, NotificationManagerCompat notificationManager, LocalizationContextUtils localizationContextUtils) {
      this.context = context;
      this.permissionChecker = permissionChecker;
      this.notificationManager = notificationManager;
      this.localizationContextUtils = localizationContextUtils;
   }

   /**
    * Title and text are string resource ids resolved through localizationContextUtils; the id is
    * also the tag-less notification id, so a later call with the same id replaces the shown
    * notification, and if the checks fail the call silently does nothing.
    */
   public final void show(int notificationId, int titleRes, int textRes) {
      // Notifications must be enabled and, on Android 13+, POST_NOTIFICATIONS must be granted.
      Context checkerContext = this.permissionChecker.context;
      // The check uses the permission checker's own context, not this.context.
      if (NotificationManagerCompat.from(checkerContext).areNotificationsEnabled()
            && (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(checkerContext, "android.permission.POST_NOTIFICATIONS") == 0)) {
         if (Build.VERSION.SDK_INT >= 26) {
            String channelName = this.localizationContextUtils.getStringWithNewContext(R.string.subscription_notification_channel_name);
            String channelDescription = this.localizationContextUtils.getStringWithNewContext(R.string.subscription_notification_channel_description);
            // Importance 3 is IMPORTANCE_DEFAULT; re-creating an existing channel with the same id
            // only updates its name and description, so this runs on every call and a locale
            // change reaches the channel text.
            NotificationChannel channel = new NotificationChannel("subscription_expiration_notifications", channelName, 3);
            channel.setDescription(channelDescription);
            NotificationManagerCompat manager = this.notificationManager;
            if (Build.VERSION.SDK_INT >= 26) {
               manager.createNotificationChannel(channel);
            }
         }

         // The channel id must match the one created above, or the notification is dropped on
         // Android 8+.
         NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "subscription_expiration_notifications");
         builder.setPriority(0);
         builder.setSmallIcon(R.drawable.ic_subscription_notification);
         builder.setContentTitle(this.localizationContextUtils.getStringWithNewContext(titleRes));
         builder.setContentText(this.localizationContextUtils.getStringWithNewContext(textRes));
         NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
         style.bigText(this.localizationContextUtils.getStringWithNewContext(textRes));
         builder.setStyle(style);
         builder.setCategory("reminder");
         // Priority 0, visibility 1 and flag 16 mean default priority, public lock-screen
         // visibility and auto-cancel on tap.
         builder.setVisibility(1);
         builder.setAutoCancel(true);
         PendingIntent contentIntent = null;
         // May be null when the package has no launcher activity; the notification is then posted
         // with no tap action.
         Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
         if (launchIntent != null) {
            // 335544320 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP, so tapping brings
            // the app's task forward rather than stacking a new copy.
            launchIntent.addFlags(335544320);
            // FLAG_IMMUTABLE with FLAG_UPDATE_CURRENT; the fixed request code 7001 means every
            // call reuses and updates the same PendingIntent.
            PendingIntent activity = PendingIntent.getActivity(this.context, 7001, launchIntent, 67108864 | 134217728);
            contentIntent = activity;
         }

         if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
         }

         Notification notification = builder.build();
         // The compat manager sends it through the side channel where the notification asks for it.
         // Delivered through the side channel, so the directly posted one is cancelled.
         // A null tag keys the notification by id alone.
         this.notificationManager.notify((String) null, notificationId, notification);
      }
   }
}
