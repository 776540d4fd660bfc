package vpn.base.presentation

import android.content.Context

/** Something a screen sends its view model. */
interface VpnnAction

/** A one-off effect a view model asks its screen to carry out. */
interface VpnnEvent {
    fun handle(context: Context)
}

/** A screen's state. */
interface VpnnUiState
