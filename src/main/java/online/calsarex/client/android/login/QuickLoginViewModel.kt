/*
 * Shows a random six-digit code with a countdown and, from a coroutine started at construction,
 * asks the server every three seconds whether that code was confirmed. A confirmed code's account
 * data is saved and the user goes to the main screen. The update-required and rebind error reasons
 * redirect instead, and every other outcome waits for the next round. The remaining buttons go
 * through onAction, and onCleared stops the timer.
 */
package online.calsarex.client.android.login

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.security.SecureRandom
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.TunnelTimer
import online.calsarex.client.android.util.ContextUtils

/**
 * TV quick login: shows a one-time code, counts its validity down and asks the server every few
 * seconds whether it was confirmed; a confirmed code signs the account in.
 */
class QuickLoginViewModel(
    val routeNavigator: LoginNavigator,
    private val useCase: QuickLoginUseCase,
    private val ctxUtils: ContextUtils,
) : ViewModel() {

    /**
     * Five minutes, 300000 ms. It must stay above _uiState and countdownTimer because Kotlin
     * initializes properties in declaration order, and either of them would read 0 from it
     * otherwise.
     */
    private val timeout = 5.minutes.inWholeMilliseconds

    /**
     * The code is made once, here, and the countdown starts at 300 seconds (300000 / 1000).
     */
    val _uiState = MutableStateFlow(QuickLoginState(newCode(), (timeout / 1000).toInt()))
    val uiState = _uiState.asStateFlow()

    /**
     * Started during construction with the same timeout as the initial countdown, and kept in a
     * field so onCleared can cancel it.
     */
    private var countdownTimer: CountDownTimer? = TunnelTimer(timeout, this, 2).start()

    init {
        // The first check runs only after the first three-second wait. The loop rereads
        // secondsLeft and the code from the state on each round, so polling ends after the round
        // in which secondsLeft is no longer positive.
        viewModelScope.launch(Dispatchers.IO) {
            while (_uiState.value.secondsLeft > 0) {
                delay(3.seconds)
                when (val result = useCase.checkCode(_uiState.value.code)) {
                    is NetworkResult.Success -> {
                        // The account is saved before navigating, so the main screen starts with
                        // it in place.
                        useCase.saveAccount(result.data)
                        routeNavigator.sendNavigationCommand(LoginNavCommand.NavToMain)
                        return@launch
                    }
                    is NetworkResult.Error -> when (result.reason.ordinal) {
                        ErrorReason.APP_UPDATE_REQUIRED.ordinal -> {
                            // requireNotNull throws if the server sends this reason without a
                            // message.
                            routeNavigator.sendNavigationCommand(NavCommand.AppUpdate(requireNotNull(result.message)))
                            return@launch
                        }
                        ErrorReason.KEY_REBIND_REQUIRED.ordinal -> {
                            routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                            return@launch
                        }
                        // Not confirmed yet: asked again on the next round.
                        else -> Unit
                    }
                    is NetworkResult.Failure -> Unit
                }
            }
        }
    }

    /**
     * Each button maps to one navigation command. The channel value is read from remote config at
     * the moment of the tap.
     */
    fun onAction(action: QuickLoginAction) {
        when (action) {
            QuickLoginAction.NavToEmail -> routeNavigator.sendNavigationCommand(LoginNavCommand.NavToMain.EMAIL_INSTANCE)
            QuickLoginAction.OpenSupportFeature -> routeNavigator.sendNavigationCommand(NavCommand.NavigateToSupportFaqScreen)
            QuickLoginAction.OpenTgChannel -> routeNavigator.sendNavigationCommand(
                NavCommand.OpenTgChannel(useCase.remoteConfig.tgChannel)
            )
        }
    }

    override fun onCleared() {
        // Cancelling keeps the timer from ticking after the view model is gone. The polling
        // coroutine ends with viewModelScope.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * nextInt(900000) gives 0..899999, so the result is always six digits between 100000 and
     * 999999; for example, 0 gives "100000" and 899999 gives "999999".
     */
    private fun newCode(): String = (100000 + SecureRandom().nextInt(900000)).toString()
}
