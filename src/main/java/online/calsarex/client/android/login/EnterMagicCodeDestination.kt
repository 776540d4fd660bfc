package online.calsarex.client.android.login

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

/** Key (magic code) login screen. */
@Serializable
data object EnterMagicCodeDestination : VpnnDestinations
