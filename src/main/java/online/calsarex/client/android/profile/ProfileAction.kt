package online.calsarex.client.android.profile

import android.app.Activity
import awg.share.data_store.models.ProtocolMode
import online.calsarex.client.android.SingleActivity

/** What the profile screens send to CommonProfileVM.onAction; CommonProfileScreenEvent adds the content body's events. */
interface ProfileAction {
    data class OnStart(val activity: SingleActivity) : ProfileAction
    data object OnLoginItemClick : ProfileAction
    data object OpenPayment : ProfileAction
    data object LoginAsGuest : ProfileAction
    data object LogoutDialogSkipped : ProfileAction
    data object BackAction : ProfileAction
    data object OpenTelegram : ProfileAction
    data object LogoutConfirmed : ProfileAction
    data object ConfirmProtocolChange : ProfileAction
    data object DismissProtocolChange : ProfileAction
    data object Retry : ProfileAction
    data class OpenExternalLink(val activity: Activity) : ProfileAction
    data class SelectProtocol(val mode: ProtocolMode) : ProfileAction
    data class MenuItemClicked(val action: ProfileMenuAction) : ProfileAction
}
