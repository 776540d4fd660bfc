/*
 * Adapts VPNekoConnectButtonComposite into an object usable as a parameterless composable lambda,
 * holding connection state, enablement, subscription status, click handler, focus requester and
 * modifier until composition.
 */
package online.calsarex.client.android.main.vpneko

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import online.calsarex.client.android.main.presentation.base.ConnectionState

/**
 * Composes [VPNekoConnectButtonComposite] with the captured arguments.
 */
class VPNekoMainConnectButtonComposable(
    private val connectionState: ConnectionState,
    private val isConnectButtonEnabled: Boolean,
    private val isSubscriptionExpired: Boolean,
    private val onClick: () -> Unit,
    private val focusRequester: FocusRequester,
    private val modifier: Modifier,
    changed: Int,
    defaults: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments keep the constructor's order, so the composite receives exactly the captured
        // values each time this is composed.
        VPNekoConnectButtonComposite(
            connectionState, isConnectButtonEnabled, isSubscriptionExpired,
            onClick, focusRequester, modifier,
        )
    }
}
