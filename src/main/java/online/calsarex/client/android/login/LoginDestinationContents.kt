/*
 * Binds the VPNeko email screen to its Koin view model. Navigation commands go to the host's
 * handler, while state and events are collected with the lifecycle and handed to the screen.
 */
package online.calsarex.client.android.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import online.calsarex.client.android.login.vpneko.VPNekoEnterEmailScreen
import online.calsarex.client.android.login.vpneko.VPNekoEnterEmailVM
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/** VPNeko email screen (EnterEmailDestination for ProductId.VPNEKO). */
@Composable
fun VPNekoEnterEmailDestinationContent(handleCommand: (NavCommand) -> Unit) {
    val vm = koinViewModel<VPNekoEnterEmailVM>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED and keeps
    // the last value.
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    VPNekoEnterEmailScreen(state, event, vm::onAction)
}
