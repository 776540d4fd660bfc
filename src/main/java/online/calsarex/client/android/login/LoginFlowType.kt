package online.calsarex.client.android.login

import kotlinx.serialization.Serializable

/** Why the login screens were opened; Main is the sign-in at app start. */
@Serializable
enum class LoginFlowType {
    Main,
}
