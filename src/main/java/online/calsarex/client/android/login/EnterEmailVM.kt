/*
 * Drives the screen where the user enters an email. onAction maps UI actions to state updates on
 * uiState, network calls on the IO dispatcher, or navigation commands through the login navigator.
 * At construction the state is marked as guest when the product does not support email login.
 * Submitting raises isLoading and calls sendEmail; on success it navigates to the code screen with
 * the email and guest flag, and error reasons choose between an app update, a key rebind or an
 * error message. The email text is validated on every edit.
 */
package online.calsarex.client.android.login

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
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.util.ContextUtils
import vpn.util.isEmailValid

internal class EnterEmailVM(
    val routeNavigator: LoginNavigator,
    private val useCase: SendEmailUseCase,
    private val ctxUtils: ContextUtils,
    private val productCapabilities: ProductCapabilitiesImpl,
) : ViewModel() {

    private val _uiState = MutableStateFlow(EnterEmailState())
    val uiState = _uiState.asStateFlow()

    private val _events = MutableStateFlow<Event>(Event.None)
    val events = _events.asStateFlow()

    init {
        // Guest mode is the inverse of email login support: when supportsEmailLogin is false,
        // isGuest becomes true.
        _uiState.update { it.copy(isGuest = !productCapabilities.supportsEmailLogin) }
    }

    fun onAction(action: EnterEmailAction) {
        when (action) {
            is EnterEmailAction.NavToCode -> {
                _uiState.update { it.copy(isLoading = true) }
                viewModelScope.launch(Dispatchers.IO) {
                    val result = useCase.sendEmail(action.email, _uiState.value.inviteCode)
                    // Branches are tested in order, so the reason 0 and 7 cases must stay above
                    // the general Error branch, which would otherwise catch them first.
                    when {
                        result is NetworkResult.Success -> {
                            // The email comes from the action, not from uiState, so the caller
                            // decides the value the code screen receives.
                            routeNavigator.sendNavigationCommand(
                                LoginNavCommand.NavToCode(
                                    email = action.email,
                                    loginFlowType = LoginFlowType.Main,
                                )
                            )
                            _uiState.update { it.copy(isLoading = false) }
                        }
                        // Reason 0 requires an app update
                        result is NetworkResult.Error && result.reason.ordinal == 0 -> {
                            routeNavigator.sendNavigationCommand(
                                NavCommand.AppUpdate(requireNotNull(result.message))
                            )
                            _uiState.update { it.copy(isLoading = false) }
                        }
                        // Reason 7 requires the key to be rebound
                        result is NetworkResult.Error && result.reason.ordinal == 7 -> {
                            routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                            _uiState.update { it.copy(isLoading = false) }
                        }
                        // Every other error reason sets inviteErrorRes to the generic message and
                        // clears loading.
                        result is NetworkResult.Error -> {
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    inviteErrorRes = R.string.error_occurred,
                                )
                            }
                        }
                        // A Failure only clears loading and sets no message, unlike the code
                        // screen, which shows one.
                        result is NetworkResult.Failure -> {
                            _uiState.update { it.copy(isLoading = false) }
                        }
                    }
                }
            }

            is EnterEmailAction.EditEmail -> {
                // Validation runs on each edit. An address that fails isEmailValid stores the
                // validation message and sets isEmailValid to false; a passing one clears both.
                val emailError = when {
                    action.email.isEmailValid() -> null
                    else -> R.string.enter_email_validation_error_message
                }

                _uiState.update {
                    it.copy(
                        email = action.email,
                        isEmailValid = emailError == null,
                        emailErrorRes = emailError,
                    )
                }
            }

            is EnterEmailAction.EditInviteCode -> {
                // The invite code is stored as typed, with no validation.
                _uiState.update { it.copy(inviteCode = action.inviteCode) }
            }

            // Only inviteErrorRes is cleared here; emailErrorRes is instead recomputed by
            // EditEmail on the next edit.
            EnterEmailAction.ErrorEventHandle -> {
                _uiState.update { it.copy(inviteErrorRes = null) }
            }

            is EnterEmailAction.OpenTgChannel -> {
                // Same split as on the code screen: TV uses a navigation command, while other
                // devices run openTgChannelFallback on viewModelScope.
                if (ctxUtils.isTv()) {
                    routeNavigator.sendNavigationCommand(
                        NavCommand.OpenTgChannel(useCase.remoteConfig.tgChannel)
                    )
                } else {
                    viewModelScope.launch {
                        openTgChannelFallback(routeNavigator, useCase.remoteConfig.tgChannel)
                    }
                }
            }

            is EnterEmailAction.OpenSupportFeature -> {
                routeNavigator.sendNavigationCommand(NavCommand.NavigateToSupportFaqScreen)
            }

            is EnterEmailAction.NavBack -> {
                routeNavigator.sendNavigationCommand(NavCommand.Back)
            }

            is EnterEmailAction.ContinueAsGuest,
            is EnterEmailAction.SubmitEmail,
            is EnterEmailAction.ValidateEmail,
                -> Unit
        }
    }
}
