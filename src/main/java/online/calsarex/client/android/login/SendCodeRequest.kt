/*
 * Serializable pair of an email and a code, with the code written under the name otp_code.
 */
package online.calsarex.client.android.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendCodeRequest(
    val email: String,
    @SerialName("otp_code")
    val code: String
)
