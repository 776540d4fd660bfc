/*
 * Immutable code-entry state matching the common one field for field, but with its own nested
 * CodeErrorType, so the two error types cannot be mixed.
 */
package online.calsarex.client.android.login.vpneko

import online.calsarex.client.android.login.LoginFlowType

data class VPNekoEnterCodeState(
    val email: String,
    val code: String,
    val loading: Boolean,
    val resendCodeTimer: Int,
    val codeError: CodeErrorType?,
    val appVersionLabel: String = "v1.9.2.111",
    val loginFlowType: LoginFlowType
) {

    sealed interface CodeErrorType {

        object IncorrectCode : CodeErrorType

        object LENGTH : CodeErrorType

        object VALIDATION : CodeErrorType

    }

    /**
     * Clears loading only; every other field is carried over.
     */
    fun stopLoading() = copy(loading = false)

}
