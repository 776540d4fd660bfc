/*
 * Holds everything the profile screen renders in one immutable state that changes by copying.
 * setResolvedContent applies a finished load in one step. It clears loading and error, sets the
 * content, and leaves refreshing, the dialogs, the protocol fields and the version label as they
 * were. stringAsProfileText wraps a string resource id as profile text.
 */
package online.calsarex.client.android.profile.presentation

import awg.share.data_store.models.ProtocolMode
import online.calsarex.client.android.profile.domain.ProfileData
import online.calsarex.client.android.profile.domain.ProfileMenuItemData
import online.calsarex.client.android.profile.domain.ProfileText
import online.calsarex.client.android.profile.domain.SubscriptionData
import online.calsarex.client.android.profile.domain.SubscriptionStatus

/** What the profile screen shows. */
data class CommonProfileScreenState(
    val isProtocolSelectorEnabled: Boolean,
    val selectedProtocolMode: ProtocolMode,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: Boolean = false,
    val profile: ProfileData? = null,
    val subscription: SubscriptionData? = null,
    val menuItems: List<ProfileMenuItemData> = emptyList(),
    val showLoginButton: Boolean = false,
    val showLogoutDialog: Boolean = false,
    val protocolChangeConfirm: ProtocolMode? = null,
    val appVersionLabel: String = "",
) {
    /** Loaded content replaces any earlier content and error; a guest gets the login row. */
    fun setResolvedContent(
        profile: ProfileData,
        subscription: SubscriptionData,
        menuItems: List<ProfileMenuItemData>,
    ): CommonProfileScreenState = copy(
        isLoading = false,
        error = false,
        profile = profile,
        subscription = subscription,
        menuItems = menuItems,
        showLoginButton = profile.subscriptionStatus == SubscriptionStatus.GUEST,
    )
}

/**
 * Shortcut for resource text without format arguments; it is resolved against resources only when
 * drawn.
 */
fun stringAsProfileText(res: Int): ProfileText = ProfileText.Resource(res)
