package online.calsarex.client.android.main.data.model

import kotlinx.serialization.Serializable

/** Remote `eula_config`: the policies sheet's message and its two links. */
@Serializable
data class PoliciesConfigModel(
    val message: String,
    val termsLink: String,
    val privacyPolicyLink: String,
)
