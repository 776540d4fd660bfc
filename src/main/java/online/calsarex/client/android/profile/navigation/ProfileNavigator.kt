/*
 * Maps profile destinations to navigation commands and publishes them through one mutable state
 * flow, exposed both as a JVM field and through the RouteNavigator property. navigate sets any
 * command directly. navigateToRoute translates back and Telegram channel routes and turns every
 * other destination into Idle.
 */
package online.calsarex.client.android.profile.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.NavigateBack
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.navigation.TgChannelDestination
import vpn.base.navigation.VpnnDestinations

/** Publishes the profile screen's navigation commands; the nav host resets them to Idle. */
class ProfileNavigator : RouteNavigator {
    @JvmField
    val _navCommandFlow: MutableStateFlow<NavCommand> = MutableStateFlow(NavCommand.Idle)

    override val navCommandFlow: MutableStateFlow<NavCommand>
        get() = _navCommandFlow

    fun navigate(command: NavCommand) {
        // Assigning a command equal to the current one emits nothing to collectors.
        _navCommandFlow.value = command
    }

    override fun navigateToRoute(destination: VpnnDestinations) {
        navigate(
            when (destination) {
                is NavigateBack -> NavCommand.Back
                is TgChannelDestination -> NavCommand.OpenTgChannel(destination.channel)
                else -> NavCommand.Idle
            },
        )
    }
}
