/*
 * Drives the code step through one onAction that takes both screen events and external actions.
 * Code edits are validated into the state, and submits go through sendCode, which saves login data
 * and navigates on success. Server errors redirect, set an inline error or post a toast event. A
 * countdown timer starts at construction and restarts on each allowed resend, and injectData
 * supplies the email that sendCode sends.
 */
package online.calsarex.client.android.login.vpneko

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.vpneko.client.android.R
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

/** Drives the VPNeko code screen: code checks, sign-in, resend countdown, change email. */
class VPNekoEnterCodeVM(
    val routeNavigator: LoginNavigator,
    private val useCase: SendCodeUseCase,
    private val getOtpCodeUseCase: SendEmailUseCase,
) : ViewModel() {

    /**
     * Five minutes, 300000 ms, for each countdown timer.
     */
    private val timeout = 5.minutes.inWholeMilliseconds
    /**
     * Codes shorter than two characters get the LENGTH error.
     */
    private val codeValidLength = 2

    /**
     * Email and flow type stay placeholders until injectData runs.
     */
    val _uiState = MutableStateFlow(VPNekoEnterCodeState("", "", false, 0, null, loginFlowType = LoginFlowType.Main))
    val uiState = _uiState.asStateFlow()

    private val _events = MutableStateFlow<Event>(Event.None)
    val events = _events.asStateFlow()

    /**
     * Started at construction, replaced on resend and cancelled in onCleared.
     */
    private var countdownTimer: CountDownTimer? = TunnelTimer(timeout, this, 4).start()

    fun injectData(email: String, loginFlowType: LoginFlowType) {
        _uiState.update { it.copy(email = email, loginFlowType = loginFlowType) }
    }

    /**
     * Takes Any, and the when is a statement, so an action of a type not listed below is ignored
     * without an error.
     */
    fun onAction(action: Any) {
        val state = _uiState.value
        when (action) {
            is EnterCodeUi.CodeChanged -> _uiState.update {
                it.copy(
                    code = action.code,
                    codeError = when {
                        // Non-digits are checked first. "9x" gives VALIDATION, "5" and "" give
                        // LENGTH, and "55" gives no error.
                        action.code.any { c -> !c.isDigit() } -> VPNekoEnterCodeState.CodeErrorType.VALIDATION
                        action.code.length < codeValidLength -> VPNekoEnterCodeState.CodeErrorType.LENGTH
                        else -> null
                    },
                )
            }

            // Submits only for a non-blank code with no error while nothing is loading, which
            // blocks double taps.
            EnterCodeUi.GoNextButtonClicked ->
                if (state.code.isNotBlank() && state.codeError == null && !state.loading) sendCode(state.email, state.code)

            // Allowed only when resendCodeTimer is 0 or less. The send runs without reading its
            // result.
            EnterCodeUi.ResendCodeButtonClicked -> if (state.resendCodeTimer <= 0) {
                viewModelScope.launch(Dispatchers.IO) { getOtpCodeUseCase.sendEmail(state.email) }
                // The previous timer is cancelled first, so two timers never run at once.
                countdownTimer?.cancel()
                countdownTimer = TunnelTimer(timeout, this, 4).start()
            }

            // The screen's link and the external action both pop back to the email screen.
            EnterCodeUi.ChangeEmailClicked, EnterCodeAction.ChangeEmail -> routeNavigator.sendNavigationCommand(NavCommand.Back)

            // The channel value is read from remote config at the time of the tap.
            EnterCodeUi.LogoTapped -> routeNavigator.sendNavigationCommand(
                NavCommand.OpenTgChannel(useCase.remoteConfig.tgChannel)
            )

            EnterCodeAction.OpenSupport -> routeNavigator.sendNavigationCommand(NavCommand.NavigateToSupportFaqScreen)
        }
    }

    private fun sendCode(email: String, code: String) {
        // loading is set synchronously, before the request starts, so a second tap is blocked at
        // once.
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = useCase.sendCode(email, code)) {
                is NetworkResult.Success -> {
                    useCase.saveLoginData(result.data)
                    routeNavigator.sendNavigationCommand(LoginNavCommand.NavToMain)
                }

                is NetworkResult.Error -> when (result.reason.ordinal) {
                    // requireNotNull throws if this reason comes without a message.
                    ErrorReason.APP_UPDATE_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.AppUpdate(requireNotNull(result.message)))
                    ErrorReason.KEY_REBIND_REQUIRED.ordinal -> routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                    else -> _uiState.update { it.copy(codeError = VPNekoEnterCodeState.CodeErrorType.IncorrectCode) }
                }

                is NetworkResult.Failure -> _events.value = Event.Toast(R.string.error_occurred)
            }
            // Clears loading after every branch of the when, unless requireNotNull threw.
            _uiState.update { it.stopLoading() }
        }
    }

    override fun onCleared() {
        countdownTimer?.cancel()
        countdownTimer = null
    }
}
