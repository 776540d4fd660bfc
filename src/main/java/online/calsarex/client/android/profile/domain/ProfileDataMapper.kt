/*
 * Maps a subscription status and an optional email to the profile row. The email is shown as
 * literal text or, when null, the guest name resource is used instead. Each status gets a status
 * label.
 */
package online.calsarex.client.android.profile.domain

import com.vpneko.client.android.R

/** Builds the profile row: the account's email (or a guest name) and the status label. */
class ProfileDataMapper {
    /**
     * Statuses without their own branch (PREMIUM, ACTIVE, RENEW_SOON and MISSING) all get the
     * premium label.
     */
    fun getProfileData(status: SubscriptionStatus, email: String?): ProfileData = ProfileData(
        displayName = email?.let { ProfileText.Literal(it) } ?: ProfileText.Resource(R.string.profile_guest_name),
        statusLabel = ProfileText.Resource(
            when (status) {
                SubscriptionStatus.GUEST -> R.string.profile_status_guest
                SubscriptionStatus.TRIAL -> R.string.profile_status_trial
                SubscriptionStatus.GPAY -> R.string.profile_status_gpay
                SubscriptionStatus.EXPIRED -> R.string.profile_status_expired
                SubscriptionStatus.OFFLINE -> R.string.profile_offline_status
                else -> R.string.profile_status_premium
            },
        ),
        avatarRes = R.drawable.ic_avatar,
        subscriptionStatus = status,
        email = email,
    )
}
