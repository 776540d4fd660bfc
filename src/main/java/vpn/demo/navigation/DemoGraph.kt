/*
 * Declares the serializable route objects for the demo graph and its start screen.
 */
package vpn.demo.navigation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable
data object DemoGraph : VpnnDestinations

@Serializable
data object DemoStartDestination : VpnnDestinations
