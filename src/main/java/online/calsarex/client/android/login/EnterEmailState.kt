/*
 * Holds everything the email screens draw, as one immutable value.
 */
package online.calsarex.client.android.login

/** State of the email screen (default and Nazarlink screens). */
data class EnterEmailState(
    val email: String = "",
    val inviteCode: String = "",
    val isLoading: Boolean = false,
    val isGuest: Boolean = false,
    val isEmailValid: Boolean = false,
    val isInviteCodeVisible: Boolean = false,
    val emailErrorRes: Int? = null,
    val inviteErrorRes: Int? = null,
) {
    /**
     * Derived on each read: isEmailValid true with isLoading true gives false.
     */
    val isButtonEnabled: Boolean
        get() = isEmailValid && !isLoading
}
