/*
 * Binds both destinations to the common view models. The email screen needs no route data. The
 * code screen decodes its route, injects the email and flow type once, and then passes state,
 * effect and onAction down.
 */
package online.calsarex.client.android.login.peremen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import online.calsarex.client.android.login.EnterCodeDestination
import online.calsarex.client.android.login.NavCommandEffect
import online.calsarex.client.android.login.common.CommonEnterCodeVM
import online.calsarex.client.android.login.common.CommonEnterEmailVM
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/** Peremen email screen (EnterEmailDestination for ProductId.PEREMEN). */
@Composable
fun PeremenEnterEmailDestinationContent(handleCommand: (NavCommand) -> Unit) {
    // No route arguments are read for the email step.
    val vm = koinViewModel<CommonEnterEmailVM>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val effect by vm.effect.collectAsStateWithLifecycle()
    PeremenEnterEmailScreen(state, effect, vm::onAction)
}

/** Peremen code screen (EnterCodeDestination for ProductId.PEREMEN). */
@Composable
fun PeremenEnterCodeDestinationContent(entry: NavBackStackEntry, handleCommand: (NavCommand) -> Unit) {
    // Decoded once per back-stack entry.
    val destination = remember(entry) { entry.toRoute<EnterCodeDestination>() }
    val vm = koinViewModel<CommonEnterCodeVM>()
    // Keyed on the destination, so injectData runs once and not on each recomposition.
    remember(destination) { vm.injectData(destination.email, destination.loginFlowType) }
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    // Collected with the lifecycle, so collection pauses while the screen is stopped.
    val effect by vm.effect.collectAsStateWithLifecycle()
    PeremenEnterCodeScreen(state, effect, vm::onAction)
}
