package online.calsarex.client.android.support.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.MutableStateFlow
import online.calsarex.client.android.navigation.NavCommand
import vpn.base.navigation.VpnnDestinations

/** Support commands beyond the shared ones. */
sealed interface SupportNavCommand : NavCommand {
    data class NavigateTo(val destination: VpnnDestinations) : SupportNavCommand
}

/** The support graph's navigator: its view models publish commands, the graph carries them out. */
class SupportNavigator {
    val navCommandFlow = MutableStateFlow<NavCommand>(NavCommand.Idle)

    suspend fun navigate(command: NavCommand) {
        navCommandFlow.emit(command)
    }
}

/** Carries out a support command on the controller, then resets the navigator to Idle. */
fun handleSupportNavCommand(job: Pair<NavHostController, SupportNavigator>, command: NavCommand?) {
    val (controller, navigator) = job
    when (command) {
        NavCommand.Back -> controller.popBackStack()
        is SupportNavCommand.NavigateTo -> controller.navigate(command.destination)
        else -> return
    }
    navigator.navCommandFlow.value = NavCommand.Idle
}
