package online.calsarex.client.android.profile.domain

/** Account status shown on the profile: the view model's statuses and the screen's colour states. */
enum class SubscriptionStatus {
    GUEST,
    TRIAL,
    PREMIUM,
    GPAY,
    EXPIRED,
    ACTIVE,
    RENEW_SOON,
    OFFLINE,
    MISSING,
}
