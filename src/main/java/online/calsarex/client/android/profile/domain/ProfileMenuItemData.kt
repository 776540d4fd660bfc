package online.calsarex.client.android.profile.domain

import online.calsarex.client.android.profile.ProfileMenuAction

/** One row of the profile menu. */
data class ProfileMenuItemData(
    val action: ProfileMenuAction,
    val labelRes: Int,
    val iconRes: Int? = null,
    val isHalfAlpha: Boolean = false,
)
