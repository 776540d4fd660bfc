/*
 * Immutable state for an email-entry screen: the email, an invite code, loading, and flags for
 * validity, button enablement and invite-field visibility.
 */
package online.calsarex.client.android.login.common

import online.calsarex.client.android.login.LoginFlowType

data class CommonEnterEmailState(
    val email: String,
    val inviteCode: String,
    val loading: Boolean,
    val isEmailValid: Boolean,
    val isButtonEnabled: Boolean,
    val isInviteCodeVisible: Boolean,
    val appVersionLabel: String = "v1.9.2.111",
    val loginFlowType: LoginFlowType,
)
