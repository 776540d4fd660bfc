package online.calsarex.client.android.login

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

/** TV quick login screen (code shown on the TV, confirmed elsewhere). */
@Serializable
data object QuickLoginDestination : VpnnDestinations
