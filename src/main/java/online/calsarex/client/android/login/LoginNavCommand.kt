package online.calsarex.client.android.login

import online.calsarex.client.android.navigation.NavCommand

/** Commands the login screens hand to their nav host (carried out by KeyPair.handleCommand). */
sealed interface LoginNavCommand : NavCommand {
    data class NavToCode(val email: String, val loginFlowType: LoginFlowType) : LoginNavCommand

    /**
     * Leaves the login flow. The plain value goes to main; [EMAIL_INSTANCE] back to the email screen,
     * [PAYMENT_INSTANCE] to payment. The instances are told apart by identity.
     */
    open class NavToMain private constructor() : LoginNavCommand {
        companion object : NavToMain() {
            @JvmField val EMAIL_INSTANCE = NavToMain()
            @JvmField val PAYMENT_INSTANCE = NavToMain()
        }
    }
}
