package online.calsarex.client.android.main.vpneko

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import online.calsarex.client.android.main.presentation.base.ConnectionState

/**
 * Composes [VPNekoConnectButtonComposite] with the captured arguments.
 */
class VPNekoMainConnectButtonComposable(
    private val switchGoogleShim: ConnectionState,
    private val showPopup: Boolean,
    private val isAuthorized: Boolean,
    private val angle: () -> Unit,
    private val onOverlayClick: FocusRequester,
    private val fittingModifier: Modifier,
    changed: Int,
    defaults: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments are passed by position in constructor order, so the state, two flags,
        // callback, focus requester and modifier must keep that order.
        VPNekoConnectButtonComposite(
            switchGoogleShim, showPopup, isAuthorized,
            angle, onOverlayClick, fittingModifier,
        )
    }
}
