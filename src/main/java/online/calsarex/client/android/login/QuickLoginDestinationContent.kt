/*
 * Binds the TV quick login screen to its Koin view model and forwards its navigation commands to
 * the host. Unlike the other login contents it collects no events, so this screen shows no toasts.
 */
package online.calsarex.client.android.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/** TV quick login (QuickLoginDestination, registered on TV next to the default graph). */
@Composable
fun QuickLoginDestinationContent(handleCommand: (NavCommand) -> Unit) {
    val vm = koinViewModel<QuickLoginViewModel>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    QuickLoginScreen(state, vm::onAction)
}
