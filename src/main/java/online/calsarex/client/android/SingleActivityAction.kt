package online.calsarex.client.android

import online.calsarex.client.android.update.domain.UpdateData

sealed interface SingleActivityAction {
    /** Update in the available-update dialog: open the link. */
    data object DismissStartUpdate : SingleActivityAction

    /** Later in the available-update dialog. */
    data class DismissAvailable(val data: UpdateData.Available) : SingleActivityAction

    /** Update on the required-update screen: open the link; the screen stays. */
    data class DismissRequired(val data: UpdateData.Required) : SingleActivityAction
}
