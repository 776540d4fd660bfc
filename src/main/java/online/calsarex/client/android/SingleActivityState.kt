/*
 * Root screen state the view model publishes: it stays not ready until both startup inputs arrive.
 */
package online.calsarex.client.android

import online.calsarex.client.android.update.domain.UpdateData
import vpn.base.navigation.VpnnDestinations

data class SingleActivityState(
    val isStartupReady: Boolean,
    val startDestination: VpnnDestinations,
    val data: UpdateData,
)
