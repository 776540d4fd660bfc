package awg.share.data_store.models

/** An account as the server reports it at login or on an account check. */
data class LoginInfo(
    val publicRequestId: String,
    val paymentLink: String,
    val paidUntil: String?,
    val simplifiedStatus: String?,
    val email: String?,
    val isBrandNew: Boolean,
)
