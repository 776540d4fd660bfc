package online.calsarex.client.android.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeScreen
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeVM
import online.calsarex.client.android.login.vpneko.VPNekoEnterEmailScreen
import online.calsarex.client.android.login.vpneko.VPNekoEnterEmailVM
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/*
 * Contents of the login graph's destinations. Each takes the nav host's command handler
 * (KeyPair.handleCommand of the login pair) and runs every command its view model publishes.
 */

@Composable
internal fun NavCommandEffect(navigator: LoginNavigator, handleCommand: (NavCommand) -> Unit) {
    val navCommand by navigator.navCommandFlow.collectAsStateWithLifecycle()
    // Keyed on the command, so the handler runs again only when a different command arrives.
    LaunchedEffect(navCommand) {
        handleCommand(navCommand)
    }
}

/** VPNeko email screen (EnterEmailDestination for ProductId.VPNEKO). */
@Composable
fun VPNekoEnterEmailDestinationContent(handleCommand: (NavCommand) -> Unit) {
    val vm = koinViewModel<VPNekoEnterEmailVM>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    VPNekoEnterEmailScreen(state, event, vm::onAction)
}

/** VPNeko code screen (EnterCodeDestination for ProductId.VPNEKO). */
@Composable
fun VPNekoEnterCodeDestinationContent(entry: NavBackStackEntry, handleCommand: (NavCommand) -> Unit) {
    val destination = remember(entry) { entry.toRoute<EnterCodeDestination>() }
    val vm = koinViewModel<VPNekoEnterCodeVM>()
    remember(destination) { vm.injectData(destination.email, destination.loginFlowType) }
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    VPNekoEnterCodeScreen(state, event, vm::onAction)
}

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
    val vm = koinViewModel<MagicViewModel>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    SotkaCodeScreen(state, event, Modifier, vm::onAction)
}

/** TV quick login (QuickLoginDestination, registered on TV next to the default graph). */
@Composable
fun QuickLoginDestinationContent(handleCommand: (NavCommand) -> Unit) {
    val vm = koinViewModel<QuickLoginViewModel>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    QuickLoginScreen(state, vm::onAction)
}
