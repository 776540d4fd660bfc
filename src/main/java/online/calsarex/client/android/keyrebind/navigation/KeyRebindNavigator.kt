/*
 * Routes for the key rebind graph: its destination, the commands it can leave with, and a
 * navigator that keeps the latest command in a state flow for the graph to collect.
 */
package online.calsarex.client.android.keyrebind.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.AppUpdateDestination
import online.calsarex.client.android.navigation.LoginGraph
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.RouteNavigator
import vpn.base.navigation.VpnnDestinations

@Serializable
data object KeyRebindDestination : VpnnDestinations

/** Where the key rebind screen leaves to. */
sealed interface RebindNavCommand : NavCommand {
    data object NavigateToLogin : RebindNavCommand

    data object NavToMain : RebindNavCommand
}

/** The key rebind graph's navigator: the view model publishes commands, the graph carries them out. */
class KeyRebindNavigator : RouteNavigator {
    /**
     * Starts as Idle. Being a StateFlow, it keeps only the latest command, and setting a command
     * equal to the current one emits nothing.
     */
    override val navCommandFlow = MutableStateFlow<NavCommand>(NavCommand.Idle)

    override fun navigateToRoute(destination: VpnnDestinations) {
        // Main and login map to this graph's own commands, and an app-update route carries its
        // link. Any other destination becomes Idle.
        sendNavigationCommand(
            when (destination) {
                MainGraph -> RebindNavCommand.NavToMain
                LoginGraph -> RebindNavCommand.NavigateToLogin
                is AppUpdateDestination -> NavCommand.AppUpdate(destination.updateLink)
                else -> NavCommand.Idle
            },
        )
    }

    fun sendNavigationCommand(command: NavCommand) {
        navCommandFlow.value = command
    }
}
