/*
 * Drives the email step. Each edit revalidates the email and sets the button state to match. A
 * send request posts the email and invite code, and success opens the code screen. Server errors
 * redirect or show a toast, and loading is cleared once the request ends. Back simply pops the
 * screen.
 */
package online.calsarex.client.android.login.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.share.product.config.ProductCapabilitiesImpl
import com.vpneko.client.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.login.LoginFlowType
import online.calsarex.client.android.login.LoginNavCommand
import online.calsarex.client.android.login.LoginNavigator
import online.calsarex.client.android.login.SendEmailUseCase
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult
import vpn.util.isEmailValid

/** Drives the Peremen email screen: validation, send code, back. */
class CommonEnterEmailVM(
    val routeNavigator: LoginNavigator,
    private val useCase: SendEmailUseCase,
    private val guestRoleUseCase: GuestRoleUseCase,
    private val productCapabilities: ProductCapabilitiesImpl,
) : ViewModel() {

    /**
     * Starts empty, invalid, with the button disabled and nothing loading, in the main flow.
     */
    private val _uiState = MutableStateFlow(
        CommonEnterEmailState("", "", false, false, false, false, loginFlowType = LoginFlowType.Main)
    )
    val uiState = _uiState.asStateFlow()

    private val _effect = MutableStateFlow<Event>(Event.None)
    val effect = _effect.asStateFlow()

    fun onAction(action: CommonEnterEmailViewAction) {
        when (action) {
            is CommonEnterEmailViewAction.OnEmailChange -> _uiState.update {
                // The button is enabled exactly when the email is valid, so an invalid edit also
                // disables it.
                val valid = action.email.isEmailValid()
                it.copy(email = action.email, isEmailValid = valid, isButtonEnabled = valid)
            }

            is CommonEnterEmailViewAction.OnInviteCodeChange -> _uiState.update { it.copy(inviteCode = action.inviteCode) }

            is CommonEnterEmailViewAction.OnSendCodeClick -> if (_uiState.value.isButtonEnabled) {
                // The guard reads the stored isButtonEnabled, but the request sends the email and
                // invite code carried by the action itself.
                _uiState.update { it.copy(loading = true) }
                viewModelScope.launch(Dispatchers.IO) {
                    when (val result = useCase.sendEmail(action.email, action.inviteCode)) {
                        is NetworkResult.Success -> routeNavigator.sendNavigationCommand(
                            LoginNavCommand.NavToCode(action.email, _uiState.value.loginFlowType)
                        )

                        is NetworkResult.Error -> when (result.reason.ordinal) {
                            // requireNotNull throws if this reason arrives without a message.
                            ErrorReason.APP_UPDATE_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.AppUpdate(requireNotNull(result.message)))
                            ErrorReason.KEY_REBIND_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                            else -> _effect.value = Event.Toast(R.string.error_occurred)
                        }

                        is NetworkResult.Failure -> _effect.value = Event.Toast(R.string.error_occurred)
                    }
                    // Runs after every branch, so loading is cleared even when navigation
                    // happened.
                    _uiState.update { it.copy(loading = false) }
                }
            }

            CommonEnterEmailViewAction.OnBackClick -> routeNavigator.sendNavigationCommand(NavCommand.Back)
        }
    }
}
