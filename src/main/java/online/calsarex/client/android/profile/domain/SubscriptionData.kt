package online.calsarex.client.android.profile.domain

import com.vpneko.client.android.R

/**
 * The subscription card. The title, message, payment button and guest flag come from the
 * mapper; the tariff, devices and labels of the card default to what they tell.
 */
data class SubscriptionData(
    val title: ProfileText,
    val message: ProfileText,
    val paymentButtonLabelRes: Int,
    val loginAsGuestAvailable: Boolean,
    val tariff: Tariff = Tariff(name = title, features = listOf(message)),
    val devicesCount: Int? = null,
    val devicesLimit: Int? = null,
    val usage: ProfileText? = null,
    val dataResetLabel: ProfileText? = null,
    val renewLabel: ProfileText = ProfileText.Resource(paymentButtonLabelRes),
    val transferLabel: ProfileText = ProfileText.Resource(R.string.profile_login_as_guest_label),
) {
    data class Tariff(
        val name: ProfileText,
        val features: List<ProfileText>,
        val dataLimitLabel: ProfileText? = null,
    )
}
