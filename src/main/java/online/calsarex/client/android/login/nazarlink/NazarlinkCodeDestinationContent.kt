/*
 * Binds the code destination to the shared code view model and turns screen events into its
 * actions. The email comes from the route and is handed over once. The continue event pairs the
 * state's email with the event's code.
 */
package online.calsarex.client.android.login.nazarlink

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import online.calsarex.client.android.StartScreenEvent
import online.calsarex.client.android.login.EnterCodeAction
import online.calsarex.client.android.login.EnterCodeDestination
import online.calsarex.client.android.login.EnterCodeEvent
import online.calsarex.client.android.login.EnterCodeVM
import online.calsarex.client.android.login.NavCommandEffect
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/** Nazarlink code screen (EnterCodeDestination for ProductId.NAZARLINK) on the default code VM. */
@Composable
fun NazarlinkEnterCodeDestinationContent(entry: NavBackStackEntry, handleCommand: (NavCommand) -> Unit) {
    // Decoded once per back-stack entry.
    val destination = remember(entry) { entry.toRoute<EnterCodeDestination>() }
    val vm = koinViewModel<EnterCodeVM>()
    // Runs once per destination, so recomposition does not reset the injected email.
    remember(destination) { vm.injectData(destination.email, false) }
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    // Events with no mapping below fall to else and are ignored.
    NazarlinkEnterCodeScreen(state, event) {
        when (it) {
            is EnterCodeEvent.OnCodeChangedEvent -> vm.onAction(EnterCodeAction.EditCode(it.code))
            is EnterCodeEvent.ContinueButtonClickedEvent -> vm.onAction(EnterCodeAction.NavToMain(state.email, it.code))
            is EnterCodeEvent.ResendCodeButtonClickedEvent -> vm.onAction(EnterCodeAction.Retry(it.email))
            // These three start-screen events are mapped as they stand: back, the channel, and
            // support.
            StartScreenEvent.InitialEvent.InitCheckEmailScreen -> vm.onAction(EnterCodeAction.NavBack)
            StartScreenEvent.InitialEvent.InitStartScreen -> vm.onAction(EnterCodeAction.OpenTgChannel)
            StartScreenEvent.OSLoginEvent.RequestLoginWithDNSConfigurationError -> vm.onAction(EnterCodeAction.OpenSupportFeature)
            else -> Unit
        }
    }
}
