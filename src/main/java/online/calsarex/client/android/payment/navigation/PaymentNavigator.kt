/*
 * Turns payment-flow destinations into navigation commands and publishes them on a state flow for
 * a collector to act on. The view model calls navigateToRoute. Each call overwrites the current
 * command, so only the latest one is held, and any destination without a mapping publishes Idle.
 */
package online.calsarex.client.android.payment.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.NavigateBack
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.navigation.SupportGraph
import vpn.base.navigation.VpnnDestinations

/** Publishes the payment screens' navigation commands. */
class PaymentNavigator : RouteNavigator {
    /**
     * Starts at Idle. As a StateFlow, it does not emit again when assigned a command equal to the
     * current one.
     */
    override val navCommandFlow: MutableStateFlow<NavCommand> = MutableStateFlow(NavCommand.Idle)

    override fun navigateToRoute(destination: VpnnDestinations) {
        navCommandFlow.value = when (destination) {
            is NavigateBack -> NavCommand.Back
            is WebViewDestination -> OpenWebView(destination.url)
            is SupportGraph -> NavCommand.NavigateToSupportFaqScreen
            else -> NavCommand.Idle
        }
    }

    /** Opens the web checkout for [url] over the payment screen. */
    data class OpenWebView(val url: String) : NavCommand
}
