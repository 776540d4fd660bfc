/*
 * Events from the profile content body. They are sealed so a when over them can be exhaustive, and
 * they are also ProfileAction so the same onAction handler receives them. Two of them carry a
 * selected protocol mode or menu action.
 */
package online.calsarex.client.android.profile.presentation

import awg.share.data_store.models.ProtocolMode
import online.calsarex.client.android.profile.ProfileAction
import online.calsarex.client.android.profile.ProfileMenuAction

/** Events of the profile content body; CommonProfileVM.onAction handles them with the other actions. */
sealed interface CommonProfileScreenEvent : ProfileAction {
    data object OpenQuickLogin : CommonProfileScreenEvent
    data object OpenPayment : CommonProfileScreenEvent
    data object OpenPaymentAsGuest : CommonProfileScreenEvent
    data class OnProtocolModeSelected(val mode: ProtocolMode) : CommonProfileScreenEvent
    data class OnMenuItemClicked(val action: ProfileMenuAction) : CommonProfileScreenEvent
}
