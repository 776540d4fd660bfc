/*
 * Drives the code step of the email login. OnCodeChange validates input into the state, and the
 * submit actions call sendCode, which posts the code, saves login data on success and maps server
 * errors to navigation, an inline error or a toast. A countdown timer starts at construction and
 * restarts on each allowed resend. injectData must run before a submit, because sendCode uses the
 * email in the state.
 */
package online.calsarex.client.android.login.common

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vpneko.client.android.R
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.login.LoginFlowType
import online.calsarex.client.android.login.LoginNavCommand
import online.calsarex.client.android.login.LoginNavigator
import online.calsarex.client.android.login.SendCodeUseCase
import online.calsarex.client.android.login.SendEmailUseCase
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.TunnelTimer

/** Drives the Peremen code screen: code checks, sign-in, resend countdown, change email. */
class CommonEnterCodeVM(
    val routeNavigator: LoginNavigator,
    private val useCase: SendCodeUseCase,
    private val getOtpCodeUseCase: SendEmailUseCase,
) : ViewModel() {

    /**
     * Five minutes, 300000 ms, used for each countdown timer.
     */
    private val timeout = 5.minutes.inWholeMilliseconds
    /**
     * Codes shorter than two characters get the LENGTH error.
     */
    private val codeValidLength = 2

    /**
     * Email and flow type are placeholders until injectData fills them in.
     */
    val _uiState = MutableStateFlow(CommonEnterCodeState("", "", false, 0, null, loginFlowType = LoginFlowType.Main))
    val uiState = _uiState.asStateFlow()

    private val _effect = MutableStateFlow<Event>(Event.None)
    val effect = _effect.asStateFlow()

    /**
     * Started at construction. It is replaced on each resend and cancelled in onCleared.
     */
    private var countdownTimer: CountDownTimer? = TunnelTimer(timeout, this, 3).start()

    fun injectData(email: String, loginFlowType: LoginFlowType) {
        _uiState.update { it.copy(email = email, loginFlowType = loginFlowType) }
    }

    /**
     * state is read once at the start, so every branch below judges the values from before this
     * action.
     */
    fun onAction(action: CommonEnterCodeViewAction) {
        val state = _uiState.value
        when (action) {
            is CommonEnterCodeViewAction.OnCodeChange -> _uiState.update {
                it.copy(
                    code = action.code,
                    codeError = when {
                        // The digit check runs first. "1a" gives VALIDATION, "7" and "" give
                        // LENGTH, and "12" gives no error.
                        action.code.any { c -> !c.isDigit() } -> CommonEnterCodeState.CodeErrorType.VALIDATION
                        action.code.length < codeValidLength -> CommonEnterCodeState.CodeErrorType.LENGTH
                        else -> null
                    },
                )
            }

            // Both actions submit only when the code is non-blank, has no error and no request is
            // in flight, which blocks double submits.
            CommonEnterCodeViewAction.OnCodeDone, CommonEnterCodeViewAction.OnContinueClick ->
                if (state.code.isNotBlank() && state.codeError == null && !state.loading) sendCode(state.email, state.code)

            // Allowed only once resendCodeTimer has reached 0 or less. The send result is not
            // read.
            CommonEnterCodeViewAction.OnResendCodeClick -> if (state.resendCodeTimer <= 0) {
                viewModelScope.launch(Dispatchers.IO) { getOtpCodeUseCase.sendEmail(state.email) }
                // The old timer is cancelled before the new one starts, so only one is ever
                // running.
                countdownTimer?.cancel()
                countdownTimer = TunnelTimer(timeout, this, 3).start()
            }

            CommonEnterCodeViewAction.OnChangedEmailClick, CommonEnterCodeViewAction.OnBackClick ->
                routeNavigator.sendNavigationCommand(NavCommand.Back)
        }
    }

    /**
     * loading is set before the coroutine starts, so a second submit is blocked at once.
     */
    private fun sendCode(email: String, code: String) {
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = useCase.sendCode(email, code)) {
                is NetworkResult.Success -> {
                    useCase.saveLoginData(result.data)
                    routeNavigator.sendNavigationCommand(LoginNavCommand.NavToMain)
                }

                is NetworkResult.Error -> when (result.reason.ordinal) {
                    // requireNotNull throws if this reason arrives without a message.
                    ErrorReason.APP_UPDATE_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.AppUpdate(requireNotNull(result.message)))
                    ErrorReason.KEY_REBIND_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                    else -> _uiState.update { it.copy(codeError = CommonEnterCodeState.CodeErrorType.IncorrectCode) }
                }

                is NetworkResult.Failure -> _effect.value = Event.Toast(R.string.error_occurred)
            }
            // Runs after every branch of the when, including a successful sign-in, unless
            // requireNotNull threw.
            _uiState.update { it.stopLoading() }
        }
    }

    /**
     * Cancels the live timer so it cannot tick after the view model is cleared.
     */
    override fun onCleared() {
        countdownTimer?.cancel()
        countdownTimer = null
    }
}
