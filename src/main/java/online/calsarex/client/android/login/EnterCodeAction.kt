/*
 * Actions the code step of login sends to its view model, from editing and submitting the code
 * with its email to resending, going back and opening support.
 */
package online.calsarex.client.android.login

sealed interface EnterCodeAction {
    data class EditCode(val code: String) : EnterCodeAction
    data class NavToMain(val email: String, val code: String) : EnterCodeAction
    data class Retry(val email: String) : EnterCodeAction
    data object ErrorEventHandle : EnterCodeAction
    data object OpenTgChannel : EnterCodeAction
    data object OpenSupportFeature : EnterCodeAction
    data object NavBack : EnterCodeAction
    data object FinishAuth : EnterCodeAction
    data object ChangeEmail : EnterCodeAction
    data object ResendCode : EnterCodeAction
}
