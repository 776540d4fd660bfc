package online.calsarex.client.android.login.vpneko

/** What the VPNeko email screen reports. */
sealed interface EnterEmailUi {
    data class EmailChanged(val email: String) : EnterEmailUi
    data class InviteCodeChanged(val inviteCode: String) : EnterEmailUi
    data class SendCodeClicked(val email: String, val inviteCode: String) : EnterEmailUi
    data object GuestClicked : EnterEmailUi
    data object LogoTapped : EnterEmailUi
}

/** VPNeko email actions sent from outside the screen. */
sealed interface EnterEmailAction {
    data object ContinueAsGuest : EnterEmailAction
    data object OpenSupport : EnterEmailAction
}
