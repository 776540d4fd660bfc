/*
 * Turns destination requests into navigation commands and publishes them on a StateFlow for a
 * collector to act on. Back, key rebind, app update and the two Telegram destinations map to
 * shared NavCommand values. Every other destination is wrapped in MainNavCommand.NavigateTo.
 */
package online.calsarex.client.android.main.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import online.calsarex.client.android.navigation.AppUpdateDestination
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.NavigateBack
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.navigation.TgBotDestination
import online.calsarex.client.android.navigation.TgChannelDestination
import vpn.base.navigation.VpnnDestinations

/** Main screens' navigation: shared commands where one exists, else [MainNavCommand.NavigateTo]. */
class MainNavigator : RouteNavigator {
    /**
     * The flow starts at Idle and keeps only the latest value. Setting an equal command again
     * emits nothing new.
     */
    override val navCommandFlow: MutableStateFlow<NavCommand> = MutableStateFlow(NavCommand.Idle)

    override fun navigateToRoute(destination: VpnnDestinations) {
        // The objects match by equality and the rest by type. For example, a TgBotDestination
        // passes its bot and payload into OpenTgBot.
        navCommandFlow.value = when (destination) {
            NavigateBack -> NavCommand.Back
            KeyRebindGraph -> NavCommand.KeyRebind
            is AppUpdateDestination -> NavCommand.AppUpdate(destination.updateLink)
            is TgChannelDestination -> NavCommand.OpenTgChannel(destination.channel)
            is TgBotDestination -> NavCommand.OpenTgBot(destination.bot, destination.payload)
            else -> MainNavCommand.NavigateTo(destination)
        }
    }
}

/**
 * Commands specific to the main graph, which collectors handle alongside the shared NavCommand
 * values.
 */
sealed interface MainNavCommand : NavCommand {
    /** Open [destination] from the main graph. */
    data class NavigateTo(val destination: VpnnDestinations) : MainNavCommand
}
