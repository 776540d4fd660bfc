package online.calsarex.client.android.main.vpneko

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

import online.calsarex.client.android.main.presentation.base.ConnectionState

/**
 * Composes [MainContent] with the captured arguments.
 */
class VPNekoMainContentComposable(
    private val switchGoogleShim: ConnectionState,
    private val launch: Boolean,
    private val isLogout: Boolean,
    private val unlock: () -> Unit,
    private val onOverlayClick: FocusRequester,
    private val isOverlayVisible: Boolean,
    changed: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments are passed by position in constructor order, so reordering the constructor
        // parameters changes what MainContent receives.
        MainContent(
            switchGoogleShim, launch, isLogout, unlock,
            onOverlayClick, isOverlayVisible,
        )
    }
}
