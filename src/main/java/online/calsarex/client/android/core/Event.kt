package online.calsarex.client.android.core

import android.content.Intent
import vpn.base.navigation.VpnnDestinations

/** A one-off effect a view model asks its screen to perform; features add their own. */
interface Event {
    data object None : Event

    data class Toast(val messageRes: Int) : Event

    data class Navigate(val destination: VpnnDestinations) : Event

    data object CloseVpn : Event

    /** The activity was handed a new intent. */
    data class IntentUpdated(val intent: Intent) : Event

    data object OpenKeyBot : Event

    data object OpenTgChannel : Event

    /** An authorization for the tracker arrived, with the page it came from. */
    data class StartTrackerAuthorization(val auth: String, val url: String) : Event
}
