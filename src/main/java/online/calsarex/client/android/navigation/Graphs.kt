/*
 * Serializable route types for the navigation host: argument-free objects for graphs and for Back,
 * and data classes whose fields travel as route arguments that toRoute reads back.
 */
package online.calsarex.client.android.navigation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable
data object OnboardingGraph : VpnnDestinations

@Serializable
data object LoginGraph : VpnnDestinations

@Serializable
data object MainGraph : VpnnDestinations

@Serializable
data object PaymentGraph : VpnnDestinations

@Serializable
data object KeyRebindGraph : VpnnDestinations

@Serializable
data object ProfileGraph : VpnnDestinations

@Serializable
data object SupportGraph : VpnnDestinations

/** Pops the current screen. */
@Serializable
data object NavigateBack : VpnnDestinations

/**
 * navigateToUpdateScreen opens this while clearing the whole back stack.
 */
@Serializable
data class AppUpdateDestination(val updateLink: String) : VpnnDestinations

@Serializable
data class TgChannelDestination(val channel: String) : VpnnDestinations

/**
 * Both bot and payload reach tgBotDialogContent.
 */
@Serializable
data class TgBotDestination(val bot: String, val payload: String) : VpnnDestinations
