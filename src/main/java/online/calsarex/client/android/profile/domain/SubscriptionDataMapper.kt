/*
 * Picks the card's title, message and payment button label for a status, and leaves the rest of
 * SubscriptionData to its defaults, which derive the tariff and renew label from these. Every
 * branch passes isGuestCTAVisible unchanged as loginAsGuestAvailable. trialPeriodLeft is read only
 * for TRIAL, and expiredDate only for EXPIRED and the else branch.
 */
package online.calsarex.client.android.profile.domain

import com.vpneko.client.android.R

/** Builds the subscription card for a status. */
class SubscriptionDataMapper {
    fun getSubscriptionData(
        status: SubscriptionStatus,
        trialPeriodLeft: Int,
        expiredDate: String,
        isGuestCTAVisible: Boolean,
    ): SubscriptionData = when (status) {
        // Guest and trial get the buy button; every other status gets the renew button.
        SubscriptionStatus.GUEST -> SubscriptionData(
            title = ProfileText.Resource(R.string.profile_subscription_guest_title),
            message = ProfileText.Resource(R.string.profile_subscription_guest_message),
            paymentButtonLabelRes = R.string.profile_subscription_buy_button,
            loginAsGuestAvailable = isGuestCTAVisible,
        )
        // trialPeriodLeft both picks the plural form and fills its argument; 3, for example,
        // selects the form for 3 and formats it with 3.
        SubscriptionStatus.TRIAL -> SubscriptionData(
            title = ProfileText.Resource(R.string.profile_subscription_trial_title),
            message = ProfileText.Plural(R.plurals.profile_subscription_days_left, trialPeriodLeft, listOf(trialPeriodLeft)),
            paymentButtonLabelRes = R.string.profile_subscription_buy_button,
            loginAsGuestAvailable = isGuestCTAVisible,
        )
        SubscriptionStatus.GPAY -> SubscriptionData(
            title = ProfileText.Resource(R.string.profile_subscription_gpay_title),
            message = ProfileText.Resource(R.string.profile_subscription_gpay_message),
            paymentButtonLabelRes = R.string.profile_subscription_renew_button,
            loginAsGuestAvailable = isGuestCTAVisible,
        )
        // The same date shows as the expiry here and as paid-until in the else branch, which
        // covers PREMIUM, ACTIVE, RENEW_SOON, OFFLINE and MISSING.
        SubscriptionStatus.EXPIRED -> SubscriptionData(
            title = ProfileText.Resource(R.string.profile_subscription_expired_title),
            message = ProfileText.Resource(R.string.profile_subscription_expired_message, listOf(expiredDate)),
            paymentButtonLabelRes = R.string.profile_subscription_renew_button,
            loginAsGuestAvailable = isGuestCTAVisible,
        )
        else -> SubscriptionData(
            title = ProfileText.Resource(R.string.profile_subscription_premium_title),
            message = ProfileText.Resource(R.string.profile_subscription_paid_until, listOf(expiredDate)),
            paymentButtonLabelRes = R.string.profile_subscription_renew_button,
            loginAsGuestAvailable = isGuestCTAVisible,
        )
    }
}
