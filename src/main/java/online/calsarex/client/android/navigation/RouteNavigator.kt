package online.calsarex.client.android.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import vpn.base.navigation.VpnnDestinations

/** A feature's navigator: turns routes into commands on [navCommandFlow]. */
interface RouteNavigator {
    val navCommandFlow: MutableStateFlow<NavCommand>

    fun navigateToRoute(destination: VpnnDestinations)
}
