package online.calsarex.client.android.onboarding

import vpn.base.navigation.VpnnDestinations

/** The common onboarding's pages, in order. */
data class CommonOnboardingScreenState(val list: List<VpnnDestinations>)
