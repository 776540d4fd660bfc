package online.calsarex.client.android.navigation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable
data object OnboardingGraph : VpnnDestinations

@Serializable
data object LoginGraph : VpnnDestinations

@Serializable
data object MainGraph : VpnnDestinations
