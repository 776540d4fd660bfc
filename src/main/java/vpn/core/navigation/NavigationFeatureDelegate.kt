package vpn.core.navigation

import online.calsarex.client.android.navigation.NavCommand
import vpn.base.navigation.VpnnNavigator

/** Lets a feature publish a command on the app-wide navigator. */
class NavigationFeatureDelegate(private val navigator: VpnnNavigator) {
    fun navigate(command: NavCommand) {
        navigator.navCommandFlow.value = command
    }
}
