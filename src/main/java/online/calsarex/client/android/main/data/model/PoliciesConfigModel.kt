package online.calsarex.client.android.main.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Remote `eula_config`: the policies sheet's message and its two links. */
@Serializable
data class PoliciesConfigModel(
    val message: String,
    @SerialName("terms_link") val termsLink: String,
    @SerialName("privacy_policy_link") val privacyPolicyLink: String,
)
