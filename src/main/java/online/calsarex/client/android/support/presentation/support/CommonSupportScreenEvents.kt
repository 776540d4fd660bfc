package online.calsarex.client.android.support.presentation.support

import online.calsarex.client.android.support.SupportAction

/** TV support screen events. */
sealed interface CommonSupportScreenEvents : SupportAction {
    /** Shows the QR dialog to go on on the phone, or closes it when shown. */
    data object FollowTheChatonPhone : CommonSupportScreenEvents
}

/** Phone support screen contact buttons. */
sealed interface CommonSupportAction : SupportAction {
    data class OpenTelegram(val state: CommonSupportScreenState) : CommonSupportAction

    data object OpenMail : CommonSupportAction
}
