package online.calsarex.client.android.login

/** State of the key (magic code) and Sotka code screens; [error] is a string resource. */
data class MagicCodeState(
    val code: String,
    val loading: Boolean,
    val error: Int?,
) {
    fun toError(res: Int) = copy(loading = false, error = res)
}
