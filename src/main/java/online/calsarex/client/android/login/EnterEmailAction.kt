/*
 * Actions the email step of login sends to its view model: edits of the email and invite code,
 * submit or validate, going on to the code step, guest entry, support and back.
 */
package online.calsarex.client.android.login

sealed interface EnterEmailAction {
    data class EditEmail(val email: String) : EnterEmailAction
    data class EditInviteCode(val inviteCode: String) : EnterEmailAction
    data class NavToCode(val email: String, val isGuest: Boolean) : EnterEmailAction
    data object ErrorEventHandle : EnterEmailAction
    data object OpenTgChannel : EnterEmailAction
    data object OpenSupportFeature : EnterEmailAction
    data object NavBack : EnterEmailAction
    data object ContinueAsGuest : EnterEmailAction
    data object SubmitEmail : EnterEmailAction
    data object ValidateEmail : EnterEmailAction
}
