package awg.analytics

import android.util.Log

data class AnalyticsEvent(val name: String)

/** Records the app's analytics events; the app ships no analytics service, so they go to the log. */
class AnalyticsTracker {
    fun track(event: AnalyticsEvent) {
        Log.i("Analytics", event.name)
    }
}
