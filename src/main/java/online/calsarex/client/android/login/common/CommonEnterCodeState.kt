/*
 * Immutable state for a code-entry screen tied to an email and a login flow type; every change
 * yields a new object through data-class copy.
 */
package online.calsarex.client.android.login.common

import online.calsarex.client.android.login.LoginFlowType

data class CommonEnterCodeState(
    val email: String,
    val code: String,
    val loading: Boolean,
    val resendCodeTimer: Int,
    val codeError: CodeErrorType?,
    val appVersionLabel: String = "v1.9.2.111",
    val loginFlowType: LoginFlowType,
) {

    sealed interface CodeErrorType {

        object IncorrectCode : CodeErrorType

        object LENGTH : CodeErrorType

        object VALIDATION : CodeErrorType

    }

    /**
     * Returns a copy with only loading cleared; codeError, the timer and the entered code are kept
     * unchanged.
     */
    fun stopLoading() = copy(loading = false)

}
