package online.calsarex.client.android.login

/** The code shown on the TV and the seconds it stays valid. */
data class QuickLoginState(val code: String, val secondsLeft: Int)

sealed interface QuickLoginAction {
    data object OpenTgChannel : QuickLoginAction
    data object NavToEmail : QuickLoginAction
    data object OpenSupportFeature : QuickLoginAction
}
