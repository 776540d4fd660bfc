/*
 * Binds the key login screen and the Sotka code screen to the same MagicViewModel type from Koin.
 * Each one forwards the view model's navigation commands to the host and passes
 * lifecycle-collected state and events to its screen. The two functions differ only in the screen
 * they draw.
 */
package online.calsarex.client.android.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/** Key login screen (EnterMagicCodeDestination for ProductId.USERS). */
@Composable
fun EnterMagicCodeDestinationContent(handleCommand: (NavCommand) -> Unit) {
    val vm = koinViewModel<MagicViewModel>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    EnterMagicCodeScreen(state, event, Modifier, vm::onAction)
}

/** Sotka code screen (SotkaCodeDestination for ProductId.FRANCE), driven by the key login view model. */
@Composable
fun SotkaCodeDestinationContent(handleCommand: (NavCommand) -> Unit) {
    // Uses the same view model type as the key screen, so both screens handle the same states,
    // events and actions.
    val vm = koinViewModel<MagicViewModel>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    SotkaCodeScreen(state, event, Modifier, vm::onAction)
}
