package online.calsarex.client.android.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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
