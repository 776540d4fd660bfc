package online.calsarex.client.android.core

import vpn.base.navigation.VpnnDestinations

/** A one-off effect a view model asks its screen to perform. */
sealed interface Event {
    data object None : Event

    data class Toast(val messageRes: Int) : Event

    data class Navigate(val destination: VpnnDestinations) : Event

    data object CloseVpn : Event

    data object IntentUpdated : Event

    data object OpenKeyBot : Event

    data object OpenTgChannel : Event

    data object StartTrackerAuthorization : Event
}
