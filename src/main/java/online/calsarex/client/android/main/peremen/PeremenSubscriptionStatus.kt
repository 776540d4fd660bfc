package online.calsarex.client.android.main.peremen

/** What the Peremen main screen counts down: a guest's free time or the paid period's end. */
sealed interface PeremenSubscriptionStatus {
    data object Empty : PeremenSubscriptionStatus

    data object Expired : PeremenSubscriptionStatus

    data class Guest(val availableFreeMillis: Long) : PeremenSubscriptionStatus

    data class Trial(val paidUntilSeconds: Long) : PeremenSubscriptionStatus

    data class Premium(val paidUntilSeconds: Long) : PeremenSubscriptionStatus
}
