package online.calsarex.client.android.profile.domain

/** The profile row: avatar, name and status label, coloured by status. */
data class ProfileData(
    val displayName: ProfileText,
    val statusLabel: ProfileText,
    val avatarRes: Int,
    val subscriptionStatus: SubscriptionStatus,
    val email: String?,
)
