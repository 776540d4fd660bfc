/*
 * Actions the email screen sends to CommonEnterEmailVM. OnSendCodeClick carries its own email and
 * invite code values.
 */
package online.calsarex.client.android.login.common

/** What the Peremen email screen reports. */
sealed interface CommonEnterEmailViewAction {
    data class OnEmailChange(val email: String) : CommonEnterEmailViewAction
    data class OnInviteCodeChange(val inviteCode: String) : CommonEnterEmailViewAction
    /**
     * These values, not the ones in the view model state, are what gets sent.
     */
    data class OnSendCodeClick(val email: String, val inviteCode: String) : CommonEnterEmailViewAction
    data object OnBackClick : CommonEnterEmailViewAction
}
