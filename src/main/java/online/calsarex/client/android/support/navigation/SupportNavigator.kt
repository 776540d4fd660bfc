package online.calsarex.client.android.support.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.navigation.NavigateBack
import online.calsarex.client.android.navigation.RouteNavigator
import vpn.base.navigation.VpnnDestinations

/** Support commands beyond the shared ones. */
sealed interface SupportNavCommand : NavCommand {
    data class NavigateTo(val destination: VpnnDestinations) : SupportNavCommand
}

/** The support graph's navigator: its view models publish commands, the graph carries them out. */
class SupportNavigator : RouteNavigator {
    val _navCommandFlow = MutableStateFlow<NavCommand>(NavCommand.Idle)

    override val navCommandFlow: MutableStateFlow<NavCommand>
        get() = _navCommandFlow

    override fun navigateToRoute(destination: VpnnDestinations) {
        navCommandFlow.value = if (destination is NavigateBack) NavCommand.Back else SupportNavCommand.NavigateTo(destination)
    }

    suspend fun navigate(command: NavCommand) {
        navCommandFlow.emit(command)
    }
}

/** Carries out a support command on the controller, then resets the navigator to Idle. */
fun handleSupportNavCommand(job: NavControllerJob, command: NavCommand?) {
    when (command) {
        NavCommand.Back -> job.controller.popBackStack()
        is SupportNavCommand.NavigateTo -> job.controller.navigate(command.destination)
        else -> return
    }
    job.navigator.navCommandFlow.value = NavCommand.Idle
}
