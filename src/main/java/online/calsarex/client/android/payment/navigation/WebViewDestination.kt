/*
 * Navigation route for the web checkout screen, carrying the url to load.
 */
package online.calsarex.client.android.payment.navigation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable
data class WebViewDestination(val url: String) : VpnnDestinations
