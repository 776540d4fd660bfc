package online.calsarex.client.android.login

import awg.share.data_store.models.User
import kotlinx.serialization.Serializable

/** The account the server returns inside a response's data, under "request". */
@Serializable(with = LoginDTOSerializer::class)
data class LoginDTO(
    val paidUntil: String?,
    val paymentLink: String,
    val publicRequestId: String,
    val simplifiedStatus: String?,
    val user: User? = null,
    val isBrandNew: Boolean = false,
)
