/*
 * Serializable request body with an email, a reason and an optional invite code; the secondary
 * constructor fixes the reason to mobile_request.
 */
package online.calsarex.client.android.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendEmailRequest(
    val email: String,
    val reason: String,
    @SerialName("invite_code")
    val inviteCode: String? = null
){
    constructor(email: String, inviteCode: String?) : this(
        email = email,
        reason = "mobile_request",
        inviteCode = inviteCode
    )
}
