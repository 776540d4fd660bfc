/*
 * Payment screen route; as a data object it carries no arguments.
 */
package online.calsarex.client.android.payment.navigation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable
data object PaymentDestination : VpnnDestinations
