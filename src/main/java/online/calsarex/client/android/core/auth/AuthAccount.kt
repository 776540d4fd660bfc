package online.calsarex.client.android.core.auth

/** The signed-in account as the app stores it. */
data class AuthAccount(
    val publicRequestId: String,
    val paymentLink: String,
    val paidUntil: String?,
    val simplifiedStatus: String?,
    val email: String?,
)

/** What requests on the account's behalf need. */
data class AuthSession(val publicRequestId: String)
