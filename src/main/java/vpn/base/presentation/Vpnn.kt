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

/** A one-off effect on a screen that needs no context. */
interface VpnnEffect

/** The effects every screen shares. */
sealed interface BaseEffect : VpnnEffect {
    data object None : BaseEffect
}
