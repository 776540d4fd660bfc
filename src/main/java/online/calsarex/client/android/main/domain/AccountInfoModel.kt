package online.calsarex.client.android.main.domain

/** The account as the main screens show it; [paidUntil] is in epoch seconds (-1 when missing). */
data class AccountInfoModel(
    val paidUntil: Long,
    val paidUntilDate: String?,
    val status: Status,
    val email: String,
)
