/*
 * Turns destination requests from the login view models into navigation commands held in one state
 * flow, which NavCommandEffect collects and passes to the nav host. Each call replaces the
 * previous command rather than queueing it.
 */
package online.calsarex.client.android.login

import kotlinx.coroutines.flow.MutableStateFlow
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.PaymentGraph
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.navigation.TgChannelDestination
import vpn.base.navigation.VpnnDestinations

/** The login screens' navigator; the nav host resets a carried-out command to Idle. */
class LoginNavigator : RouteNavigator {
    val _navCommandFlow = MutableStateFlow<NavCommand>(NavCommand.Idle)

    override val navCommandFlow: MutableStateFlow<NavCommand>
        get() = _navCommandFlow

    fun sendNavigationCommand(command: NavCommand) {
        // A StateFlow drops a value equal to the current one, so the same command sent twice in a
        // row is seen only once.
        _navCommandFlow.value = command
    }

    override fun navigateToRoute(destination: VpnnDestinations) {
        // Destinations not listed here map to Idle.
        sendNavigationCommand(
            when (destination) {
                is EnterCodeDestination -> LoginNavCommand.NavToCode(destination.email, destination.loginFlowType)
                is EnterEmailDestination -> LoginNavCommand.NavToMain.EMAIL_INSTANCE
                MainGraph -> LoginNavCommand.NavToMain
                PaymentGraph -> LoginNavCommand.NavToMain.PAYMENT_INSTANCE
                is TgChannelDestination -> NavCommand.OpenTgChannel(destination.channel)
                else -> NavCommand.Idle
            }
        )
    }
}

/** Opens the Telegram channel where the screen has no activity effect for it: through the nav host. */
suspend fun openTgChannelFallback(navigator: LoginNavigator, channel: String) {
    navigator.navigateToRoute(TgChannelDestination(channel))
}
