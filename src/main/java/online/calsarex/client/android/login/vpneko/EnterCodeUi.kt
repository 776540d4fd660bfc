package online.calsarex.client.android.login.vpneko

/** What the VPNeko code screen reports. */
sealed interface EnterCodeUi {
    data class CodeChanged(val code: String) : EnterCodeUi
    data object GoNextButtonClicked : EnterCodeUi
    data object ResendCodeButtonClicked : EnterCodeUi
    data object ChangeEmailClicked : EnterCodeUi
    data object LogoTapped : EnterCodeUi
}

/** VPNeko code actions sent from outside the screen. */
sealed interface EnterCodeAction {
    data object OpenSupport : EnterCodeAction
    data object ChangeEmail : EnterCodeAction
}
