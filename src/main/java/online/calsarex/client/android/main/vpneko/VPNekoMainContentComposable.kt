/*
 * Adapts MainContent into an object usable as a parameterless composable lambda: the constructor
 * captures state, callbacks and orientation, and every invoke forwards them unchanged, so
 * MainContent composes from whatever values this instance was built with.
 */
package online.calsarex.client.android.main.vpneko

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

import online.calsarex.client.android.main.presentation.base.ConnectionState

/**
 * Composes [MainContent] with the captured arguments.
 */
class VPNekoMainContentComposable(
    private val connectionState: ConnectionState,
    private val isConnectButtonEnabled: Boolean,
    private val isSubscriptionExpired: Boolean,
    private val onConnectClick: () -> Unit,
    private val focusRequester: FocusRequester,
    private val isLandscape: Boolean,
    changed: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        MainContent(
            connectionState, isConnectButtonEnabled, isSubscriptionExpired, onConnectClick,
            focusRequester, isLandscape,
        )
    }
}
