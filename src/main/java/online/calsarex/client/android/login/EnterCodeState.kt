package online.calsarex.client.android.login

/** State of the code screen (default and Nazarlink screens); [retryCounter] counts seconds down. */
data class EnterCodeState(
    val email: String = "",
    val code: String = "",
    val isLoading: Boolean = false,
    val showCodeLengthError: Boolean = true,
    val codeError: CodeErrorType? = null,
    val errorRes: Int? = null,
    val retryCounter: Int = 0,
) {
    enum class CodeErrorType { LENGTH_ERROR, VALIDATION }
}
