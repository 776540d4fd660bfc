package online.calsarex.client.android.main.domain

import com.vpneko.client.android.R

/** The account status the server reports as `simplified_status`. */
enum class Status(val apiValue: String?, val labelRes: Int) {
    TRIAL("trial", R.string.status_trial),
    PAID("paid", R.string.status_paid),
    BLOCKED("blocked", R.string.status_blocked),
    ;

    companion object {
        /** An unknown or missing value counts as a trial. */
        fun fromApiValue(apiValue: String?): Status =
            entries.firstOrNull { it.apiValue == apiValue } ?: TRIAL
    }
}
