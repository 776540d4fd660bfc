/*
 * Serializable route objects for the main graph, each a data object implementing VpnnDestinations.
 */
package online.calsarex.client.android.main.navigation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

/**
 * MainNavigator has no special case for this route, so it is wrapped in MainNavCommand.NavigateTo.
 */
@Serializable
data object MainDestination : VpnnDestinations

/** The log-out confirmation over the main screen. */
@Serializable
data object ExitDialogDestination : VpnnDestinations

@Serializable
data object MainPremiumAdDestination : VpnnDestinations

@Serializable
data object MainPremiumAppliedNotificationDestination : VpnnDestinations

@Serializable
data object MainSubscriptionExpiredDestination : VpnnDestinations

@Serializable
data object MainDailyLimitDestination : VpnnDestinations
