/*
 * Drives the key-rebind screen by turning screen actions into navigation commands or into use-case
 * calls that run in viewModelScope. The results are exposed through two state flows. uiState
 * carries the loading flag, which rebindKey raises before the network call and lowers once the
 * result is handled. events carries one-off toasts. Navigation does not go through the flows; it
 * is sent to routeNavigator.
 */
package online.calsarex.client.android.keyrebind.presentation.vpneko

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vpneko.client.android.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.keyrebind.domain.UseCase
import online.calsarex.client.android.keyrebind.presentation.KeyRebindAction
import online.calsarex.client.android.keyrebind.navigation.KeyRebindNavigator
import online.calsarex.client.android.keyrebind.navigation.RebindNavCommand
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult
import vpn.core.tunnel.VpnTunnelManager
import vpn.demo.presentation.updateEvent

class VPNekoKeyRebindVM(
    private val tunnelManager: VpnTunnelManager,
    val routeNavigator: KeyRebindNavigator,
    private val useCase: UseCase
) : ViewModel() {

    /**
     * The screen starts with an empty appVersion and no spinner, and only rebindKey ever sets
     * isLoading to true.
     */
    private val _uiState = MutableStateFlow(VPNekoKeyRebindScreenState(appVersion = "", isLoading = false))
    val uiState = _uiState.asStateFlow()

    /**
     * Holds the latest one-off event, starting at Event.None, so a collector that subscribes later
     * still receives the last toast until another event replaces it.
     */
    private val _events = MutableStateFlow<Event>(Event.None)
    val events = _events.asStateFlow()

    init {
        _uiState.update { it.copy(isLoading = false) }
    }

    /** Each screen action stands for one [KeyRebindAction]: support, rebind or another account. */
    fun onAction(action: KeyRebindAction) {
        // The screen-specific actions fold into the same three branches as the shared ones, so for
        // example EmailClick opens the support FAQ just as NavigateToSupport does.
        when (action) {
            KeyRebindAction.NavigateToSupport, is VPNekoKeyRebindScreenAction.EmailClick ->
                routeNavigator.sendNavigationCommand(NavCommand.NavigateToSupportFaqScreen)
            // Both suspend paths run in viewModelScope, so onAction returns at once and the work
            // is cancelled together with the ViewModel.
            KeyRebindAction.Rebind, VPNekoKeyRebindScreenAction.RebindClick -> viewModelScope.launch { rebindKey() }
            KeyRebindAction.ChangeAccount, VPNekoKeyRebindScreenAction.LoginClick -> viewModelScope.launch { changeAccount() }
        }
    }

    /**
     * The logout call is awaited before the login command is sent, so the login screen opens only
     * after logout has returned.
     */
    private suspend fun changeAccount() {
        useCase.logout()
        routeNavigator.sendNavigationCommand(RebindNavCommand.NavigateToLogin)
    }

    private suspend fun rebindKey() {
        // The loading flag stays raised through every branch below, including the toast and
        // navigation calls, and is lowered only after the when block finishes.
        _uiState.update { it.copy(isLoading = true) }
        when (val result = useCase.rebindKey()) {
            is NetworkResult.Success -> {
                _events.updateEvent(Event.Toast(R.string.key_rebind_success))
                routeNavigator.sendNavigationCommand(RebindNavCommand.NavToMain)
            }
            is NetworkResult.Error -> {
                // An outdated app version is sent to the update screen instead of showing a toast
                if (result.reason == ErrorReason.APP_UPDATE_REQUIRED) {
                    // The server's error message is forwarded as the argument of the update route.
                    routeNavigator.sendNavigationCommand(NavCommand.AppUpdate(result.message!!))
                } else {
                    _events.updateEvent(Event.Toast(R.string.key_rebind_error))
                }
            }
            is NetworkResult.Failure -> {
                _events.updateEvent(Event.Toast(R.string.key_rebind_fail))
            }
        }
        _uiState.update { it.copy(isLoading = false) }
    }

}
