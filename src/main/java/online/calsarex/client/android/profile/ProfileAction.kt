package online.calsarex.client.android.profile

import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.profile.presentation.CommonProfileAction

/**
 * What the profile screens send to CommonProfileVM.onAction; CommonProfileAction and
 * CommonProfileScreenEvent add the screen's and the content body's actions. OnStart is also one of
 * the screen's actions, since the screen starts the load.
 */
interface ProfileAction {
    data class OnStart(val activity: SingleActivity) : CommonProfileAction
    data object OnLoginItemClick : ProfileAction
    data object OpenPayment : ProfileAction
    data object LoginAsGuest : ProfileAction
    data object LogoutDialogSkipped : ProfileAction
    data object BackAction : ProfileAction
    data object OpenTelegram : ProfileAction
    data object LogoutConfirmed : ProfileAction
    data object ConfirmProtocolChange : ProfileAction
}
