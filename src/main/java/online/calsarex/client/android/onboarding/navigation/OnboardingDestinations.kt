/*
 * Routes for two onboarding pages, the first page's state, and onboarding commands that, as
 * NavCommands, share the navigator's command flow.
 */
package online.calsarex.client.android.onboarding.navigation

import kotlinx.serialization.Serializable
import online.calsarex.client.android.navigation.NavCommand
import vpn.base.navigation.VpnnDestinations

@Serializable
data object OnboardingVPNekoDestination : VpnnDestinations

@Serializable
data object OnboardingSecondDestination : VpnnDestinations

/** The first common onboarding page's text. */
data class OnboardingFirstScreenState(val contentRes: Int)

/**
 * Sealed, so a when over these three commands is exhaustive.
 */
sealed interface OnboardingNavCommand : NavCommand {
    data object NavToMain : OnboardingNavCommand

    data object NavToLogin : OnboardingNavCommand

    /** Open the second common onboarding page. */
    data object NavToSecondPage : OnboardingNavCommand
}
