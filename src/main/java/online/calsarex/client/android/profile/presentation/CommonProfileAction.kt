/*
 * Declares the profile screen's inputs as an open interface extending ProfileAction, so the view
 * model's single onAction handler takes them alongside the other profile actions. Plain events are
 * singleton objects. Data classes carry what the handler needs: the activity for an external link,
 * the chosen protocol mode, or the tapped menu row's action.
 */
package online.calsarex.client.android.profile.presentation

import android.app.Activity
import awg.share.data_store.models.ProtocolMode
import online.calsarex.client.android.profile.ProfileAction
import online.calsarex.client.android.profile.ProfileMenuAction

/** What CommonProfileScreen sends; CommonProfileVM.onAction handles it with the other profile actions. */
interface CommonProfileAction : ProfileAction {
    data object DismissLogout : CommonProfileAction
    data object ConfirmLogout : CommonProfileAction
    data object ConfirmProtocolChange : CommonProfileAction
    data object DismissProtocolChange : CommonProfileAction
    data class OpenExternalLink(val activity: Activity) : CommonProfileAction
    data object Back : CommonProfileAction
    data object OpenTelegram : CommonProfileAction
    data object Retry : CommonProfileAction
    data object RenewSubscription : CommonProfileAction
    data object TransferSubscription : CommonProfileAction
    data object Login : CommonProfileAction
    data class SelectProtocol(val mode: ProtocolMode) : CommonProfileAction
    data class MenuItemClicked(val action: ProfileMenuAction) : CommonProfileAction
}
