package awg.notification.core

import android.content.Context

/** Holds the context whose notification settings and permission NotificationPublisher checks. */
class NotificationPermissionChecker(@JvmField val context: Context)
