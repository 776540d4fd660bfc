package awg.feature.changeserver.presentation

import kotlinx.serialization.Serializable
import vpn.base.navigation.VpnnDestinations

@Serializable
data object ChangeServerDestination : VpnnDestinations

/** Checking, then offering the change; [isChanged] after a change, [isError] when a call failed. */
data class ChangeServerScreenState(
    val isLoading: Boolean = true,
    val isChangeServerAvailable: Boolean = false,
    val isChanged: Boolean = false,
    val isError: Boolean = false,
)

sealed interface ChangeServerAction {
    data object Close : ChangeServerAction

    data object Support : ChangeServerAction

    data object ChangeServer : ChangeServerAction
}
