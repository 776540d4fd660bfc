/*
 * Serializable route without arguments for the profile screen.
 */
package online.calsarex.client.android.profile.navigation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable
data object ProfileDestination : VpnnDestinations
