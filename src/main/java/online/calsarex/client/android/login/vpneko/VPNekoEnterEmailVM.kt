/*
 * Drives the email step through one onAction that takes both screen events and external actions.
 * Edits revalidate the email and set the button state to match. A send request posts email and
 * invite code, and success opens the code screen. Server errors redirect, reveal the invite field
 * or post a toast. Guest entry stores guest mode and then goes to the main screen.
 */
package online.calsarex.client.android.login.vpneko

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.share.product.config.ProductCapabilitiesImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.vpneko.client.android.R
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

/** Drives the VPNeko email screen: validation, send code, guest login, support and Telegram. */
class VPNekoEnterEmailVM(
    val routeNavigator: LoginNavigator,
    private val useCase: SendEmailUseCase,
    private val guestRoleUseCase: GuestRoleUseCase,
    private val productCapabilities: ProductCapabilitiesImpl,
) : ViewModel() {

    /**
     * Starts empty, invalid, with the button disabled, nothing loading and the invite field
     * hidden, in the main flow.
     */
    private val _uiState = MutableStateFlow(
        VPNekoEnterEmailState("", "", false, false, false, false, "v1.9.2.111", LoginFlowType.Main)
    )
    val uiState = _uiState.asStateFlow()

    private val _events = MutableStateFlow<Event>(Event.None)
    val events = _events.asStateFlow()

    /**
     * Takes Any, so actions of unlisted types match no branch and are dropped.
     */
    fun onAction(action: Any) {
        when (action) {
            is EnterEmailUi.EmailChanged -> _uiState.update {
                val valid = action.email.isEmailValid()
                // Enabling the button exactly when the email is valid means an invalid edit also
                // disables it.
                it.copy(email = action.email, isEmailValid = valid, isButtonEnabled = valid)
            }

            is EnterEmailUi.InviteCodeChanged -> _uiState.update { it.copy(inviteCode = action.inviteCode) }

            is EnterEmailUi.SendCodeClicked -> if (_uiState.value.isButtonEnabled) sendEmail(action.email, action.inviteCode)

            // Guest mode is stored before navigating, so the main screen starts with it already
            // set.
            EnterEmailUi.GuestClicked, EnterEmailAction.ContinueAsGuest -> viewModelScope.launch {
                guestRoleUseCase.setGuestMode(true)
                routeNavigator.sendNavigationCommand(LoginNavCommand.NavToMain)
            }

            EnterEmailUi.LogoTapped -> routeNavigator.sendNavigationCommand(
                NavCommand.OpenTgChannel(useCase.remoteConfig.tgChannel)
            )

            EnterEmailAction.OpenSupport -> routeNavigator.sendNavigationCommand(NavCommand.NavigateToSupportFaqScreen)
        }
    }

    /**
     * loading is set before the coroutine starts and is cleared after every outcome.
     */
    private fun sendEmail(email: String, inviteCode: String) {
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = useCase.sendEmail(email, inviteCode)) {
                is NetworkResult.Success ->
                    routeNavigator.sendNavigationCommand(LoginNavCommand.NavToCode(email, _uiState.value.loginFlowType))

                is NetworkResult.Error -> when (result.reason.ordinal) {
                    // requireNotNull throws if this reason arrives without a message.
                    ErrorReason.APP_UPDATE_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.AppUpdate(requireNotNull(result.message)))
                    ErrorReason.KEY_REBIND_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                    // The server asks for an invite code: the field is shown.
                    ErrorReason.INVALID_INVITE_CODE.ordinal -> _uiState.update { it.copy(isInviteCodeVisible = true) }
                    else -> _events.value = Event.Toast(R.string.error_occurred)
                }

                is NetworkResult.Failure -> _events.value = Event.Toast(R.string.error_occurred)
            }
            // Runs after every branch, so loading also clears once the invite field is shown.
            _uiState.update { it.copy(loading = false) }
        }
    }
}
