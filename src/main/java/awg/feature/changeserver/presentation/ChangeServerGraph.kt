/*
 * Adds the change-server destination to the navigation graph. It wires ChangeServerViewModel to
 * ChangeServerScreen and turns the view model's navigation commands into NavHostController calls.
 */
package awg.feature.changeserver.presentation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import online.calsarex.client.android.navigation.AppUpdateDestination
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.support.navigation.SupportFeatureDestination
import org.koin.compose.viewmodel.koinViewModel

/** Registers the change-server screen; its commands are carried out on [controller]. */
fun NavGraphBuilder.changeServerGraph(controller: NavHostController) {
    composable<ChangeServerDestination> {
        val viewModel = koinViewModel<ChangeServerViewModel>()
        val navCommand by viewModel.navCommandFlow.collectAsStateWithLifecycle()
        // Because the effect is keyed on the command, it runs each time a new value arrives. Idle
        // and any other command fall to else and return without resetting.
        LaunchedEffect(navCommand) {
            when (val command = navCommand) {
                NavCommand.Back -> controller.popBackStack()
                NavCommand.NavigateToSupportFaqScreen -> controller.navigate(SupportFeatureDestination)
                is NavCommand.AppUpdate -> controller.navigate(AppUpdateDestination(command.updateLink))
                else -> return@LaunchedEffect
            }
            // The reset to Idle is needed because a StateFlow skips equal values. Without it, a
            // second Close would set Back again and the effect would not rerun.
            viewModel.navCommandFlow.value = NavCommand.Idle
        }
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        ChangeServerScreen(state, viewModel::onAction)
    }
}
