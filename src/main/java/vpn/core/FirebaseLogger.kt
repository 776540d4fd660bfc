package vpn.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports a failed backend call to Crashlytics with its request data and raw body. */
object FirebaseLogger {
    fun log(exception: Throwable, meta: Map<String, String>, errorBodyOrResponse: String?) {
        // Crashlytics needs the default FirebaseApp with its component; without them nothing is reported.
        val crashlytics = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull() ?: return
        meta.forEach { (key, value) -> crashlytics.setCustomKey(key, value) }
        errorBodyOrResponse?.let { crashlytics.log(it) }
        crashlytics.recordException(exception)
    }
}
