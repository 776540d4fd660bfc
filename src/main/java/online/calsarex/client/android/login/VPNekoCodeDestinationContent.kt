/*
 * Binds the code destination to its view model. It reads the email and login flow type from the
 * route, hands them to the view model once, and passes state, events and the action handler to the
 * screen.
 */
package online.calsarex.client.android.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeScreen
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeVM
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/** VPNeko code screen (EnterCodeDestination for ProductId.VPNEKO). */
@Composable
fun VPNekoEnterCodeDestinationContent(entry: NavBackStackEntry, handleCommand: (NavCommand) -> Unit) {
    // Keyed on the back-stack entry, so the route is decoded once per entry and not on each
    // recomposition.
    val destination = remember(entry) { entry.toRoute<EnterCodeDestination>() }
    val vm = koinViewModel<VPNekoEnterCodeVM>()
    // Keyed on the destination, so injectData runs once. Later recompositions do not overwrite the
    // email or flow type again.
    remember(destination) { vm.injectData(destination.email, destination.loginFlowType) }
    NavCommandEffect(vm.routeNavigator, handleCommand)
    // Both flows are collected with the lifecycle, so collection pauses while the screen is
    // stopped.
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    VPNekoEnterCodeScreen(state, event, vm::onAction)
}
