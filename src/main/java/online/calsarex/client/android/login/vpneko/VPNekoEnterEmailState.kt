/*
 * Holds the enter-email screen state in read-only fields; changes need copy, and equals compares
 * all eight fields.
 */
package online.calsarex.client.android.login.vpneko

import online.calsarex.client.android.login.LoginFlowType

data class VPNekoEnterEmailState(
    val email: String,
    val inviteCode: String,
    val loading: Boolean,
    val isEmailValid: Boolean,
    val isButtonEnabled: Boolean,
    val isInviteCodeVisible: Boolean,
    val appVersionLabel: String,
    val loginFlowType: LoginFlowType,
)
