/*
 * Binds the email destination to the shared email view model and maps screen events to its
 * actions. Login starts only when the collected state has the button enabled, and the state's
 * guest flag is passed along.
 */
package online.calsarex.client.android.login.nazarlink

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import online.calsarex.client.android.StartScreenEvent
import online.calsarex.client.android.login.EnterEmailAction
import online.calsarex.client.android.login.EnterEmailEvent
import online.calsarex.client.android.login.EnterEmailVM
import online.calsarex.client.android.login.NavCommandEffect
import online.calsarex.client.android.navigation.NavCommand
import org.koin.compose.viewmodel.koinViewModel

/** Nazarlink email screen (EnterEmailDestination for ProductId.NAZARLINK) on the default email VM. */
@Composable
fun NazarlinkEnterEmailDestinationContent(handleCommand: (NavCommand) -> Unit) {
    // No route arguments are read here; the view model starts from its own state.
    val vm = koinViewModel<EnterEmailVM>()
    NavCommandEffect(vm.routeNavigator, handleCommand)
    val state by vm.uiState.collectAsStateWithLifecycle()
    val event by vm.events.collectAsStateWithLifecycle()
    NazarlinkEnterEmailScreen(state, event) {
        when (it) {
            is EnterEmailEvent.OnEmailChangedEvent -> vm.onAction(EnterEmailAction.EditEmail(it.email))
            is EnterEmailEvent.OnInviteCodeChangedEvent -> vm.onAction(EnterEmailAction.EditInviteCode(it.inviteCode))
            is EnterEmailEvent.BeginLoginEvent -> if (state.isButtonEnabled) vm.onAction(EnterEmailAction.NavToCode(it.email, state.isGuest))
            StartScreenEvent.InitialEvent.InitStartScreen -> vm.onAction(EnterEmailAction.OpenTgChannel)
            StartScreenEvent.OSLoginEvent.RequestLoginWithDNSConfigurationError -> vm.onAction(EnterEmailAction.OpenSupportFeature)
            else -> Unit
        }
    }
}
