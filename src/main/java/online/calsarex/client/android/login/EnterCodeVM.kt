/*
 * Drives the screen where the user enters a one-time code. onAction turns each UI action into a
 * state update on uiState, a network call on the IO dispatcher, or a command sent through the
 * login navigator. Submitting a code raises isLoading and calls sendCode. On success it saves the
 * returned login data and navigates to the main screen; an error leads to an app update, a key
 * rebind or a message. A single countdown timer starts at construction, restarts on every retry
 * and is cancelled in onCleared.
 */
package online.calsarex.client.android.login

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.share.data_store.models.LoginInfo
import com.vpneko.client.android.R
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.TunnelTimer
import online.calsarex.client.android.util.ContextUtils

internal class EnterCodeVM(
    val routeNavigator: LoginNavigator,
    private val useCase: SendCodeUseCase,
    private val getOtpCodeUseCase: SendEmailUseCase,
    private val ctxUtils: ContextUtils,
) : ViewModel() {

    /**
     * Timer length in milliseconds: 5 minutes gives 300000, passed to expiryTimer both at
     * construction and on each retry.
     */
    private val timeout = 5.minutes.inWholeMilliseconds
    /**
     * Lower bound for the length check in EditCode: with the check enabled, a one-character code
     * such as "7" gets LENGTH_ERROR, while "73" clears it.
     */
    private val codeValidLength = 2

    val _uiState = MutableStateFlow(EnterCodeState())
    val uiState = _uiState.asStateFlow()

    private val _events = MutableStateFlow<Event>(Event.None)
    val events = _events.asStateFlow()

    /**
     * Holds the one running timer so that Retry and onCleared can cancel it before it is replaced
     * or discarded; without that, an old timer would keep ticking alongside the new one.
     */
    private var countdownTimer: CountDownTimer? = null

    init {
        countdownTimer?.cancel()
        countdownTimer = expiryTimer(timeout).start()
    }

    /**
     * Stores the email into state; for guests it also turns off the code length check, so EditCode
     * never reports LENGTH_ERROR for them, while non-guests keep whatever flag the state already
     * had.
     */
    fun injectData(email: String, isGuest: Boolean) {
        _uiState.update {
            it.copy(email = email)
                .let { uiState -> if (isGuest) uiState.copy(showCodeLengthError = false) else uiState }
        }
    }

    fun onAction(action: EnterCodeAction) {
        when (action) {
            is EnterCodeAction.NavToMain -> {
                // Loading is raised before the coroutine starts, so the UI reflects it before the
                // network call begins.
                _uiState.update { it.copy(isLoading = true) }
                viewModelScope.launch(Dispatchers.IO) {
                    val result = useCase.sendCode(action.email, action.code)
                    when (result) {
                        is NetworkResult.Success -> {
                            // Saved before the navigation command is sent; the cast throws
                            // ClassCastException if the success payload is not a LoginInfo.
                            useCase.saveLoginData(result.data as LoginInfo)
                            routeNavigator.sendNavigationCommand(
                                LoginNavCommand.NavToMain
                            )
                            _uiState.update { it.copy(isLoading = false) }
                        }
                        is NetworkResult.Error -> {
                            // Errors are told apart by the position of the reason's enum constant,
                            // not its name, so reordering that enum changes which branch runs.
                            when (result.reason.ordinal) {
                                // Reason 0 requires an app update
                                0 -> {
                                    // requireNotNull throws IllegalArgumentException if the error
                                    // carries no message, which ends this coroutine.
                                    routeNavigator.sendNavigationCommand(
                                        NavCommand.AppUpdate(
                                            requireNotNull(result.message)
                                        )
                                    )
                                    _uiState.update { it.copy(isLoading = false) }
                                }
                                // Reason 7 requires the key to be rebound
                                7 -> {
                                    routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                                    _uiState.update { it.copy(isLoading = false) }
                                }
                                else -> {
                                    // Every other error reason is shown to the user as an invalid
                                    // code, and loading is cleared.
                                    _uiState.update {
                                        it.copy(
                                            isLoading = false,
                                            errorRes = R.string.error_invalid_code,
                                        )
                                    }
                                }
                            }
                        }
                        is NetworkResult.Failure -> {
                            // A Failure result, as opposed to an Error, gets the generic error
                            // message.
                            _uiState.update {
                                it.copy(
                                    isLoading = false,
                                    errorRes = R.string.error_occurred,
                                )
                            }
                        }
                    }
                }
            }

            is EnterCodeAction.EditCode -> {
                _uiState.update {
                    val code = action.code

                    // The error is recomputed from the new text on every edit, so it disappears
                    // once the code reaches codeValidLength characters or when the check is off.
                    it.copy(
                        code = code,
                        codeError = if (it.showCodeLengthError && code.length < codeValidLength)
                            EnterCodeState.CodeErrorType.LENGTH_ERROR
                        else
                            null,
                    )
                }
            }

            is EnterCodeAction.Retry -> {
                // The resend is fired without waiting and its result is ignored; the timer below
                // restarts right away whatever the outcome.
                viewModelScope.launch(Dispatchers.IO) {
                    getOtpCodeUseCase.api.sendEmail(action.email, "")
                }

                // Cancelling first keeps a single timer alive, as in init.
                countdownTimer?.cancel()
                countdownTimer = expiryTimer(timeout).start()
            }

            // Clears the shown error once the UI has consumed it, so the same message is not shown
            // again.
            EnterCodeAction.ErrorEventHandle -> {
                _uiState.update {
                    it.copy(errorRes = null)
                }
            }

            is EnterCodeAction.OpenTgChannel -> {
                // On TV the channel opens through a navigation command; elsewhere
                // openTgChannelFallback runs on viewModelScope, so it is cancelled along with the
                // ViewModel.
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

            is EnterCodeAction.OpenSupportFeature -> {
                routeNavigator.sendNavigationCommand(NavCommand.NavigateToSupportFaqScreen)
            }

            is EnterCodeAction.NavBack -> {
                routeNavigator.sendNavigationCommand(NavCommand.Back)
            }

            is EnterCodeAction.FinishAuth,
            is EnterCodeAction.ChangeEmail,
            is EnterCodeAction.ResendCode,
                -> Unit
        }
    }

    /**
     * Cancels the timer when the ViewModel is discarded, so its callbacks stop firing after the
     * screen is gone.
     */
    private fun expiryTimer(millisInFuture: Long): CountDownTimer = TunnelTimer(millisInFuture, this, 1)

    override fun onCleared() {
        countdownTimer?.cancel()
        countdownTimer = null
    }
}
