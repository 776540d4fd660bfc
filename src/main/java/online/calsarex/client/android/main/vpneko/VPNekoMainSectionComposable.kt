package online.calsarex.client.android.main.vpneko

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import online.calsarex.client.android.keyrebind.presentation.vpneko.BottomButtons
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.support.presentation.support.CommonSupportAction
import online.calsarex.client.android.support.presentation.support.CommonSupportScreenState

import online.calsarex.client.android.support.presentation.support.SupportContactButtons

/**
 * Connect button (kind 0), key rebind bottom buttons (kind 1) or, when [expanded],
 * the support contact buttons (kind 2).
 */
class VPNekoMainSectionComposable private constructor(
    private val kind: Int,
    private val expanded: Boolean,
    private val startRotation: Any,
    private val onUnlock: () -> Unit,
    private val autoFocusIfTextIsEmpty: Any,
) : @Composable () -> Unit {

    /**
     * The shared fields hold different types for each kind; startRotation and
     * autoFocusIfTextIsEmpty keep whatever the chosen constructor passed, and invoke casts them
     * back.
     */
    constructor(
        onOverlayClick: FocusRequester, shouldExpand: Boolean,
        onUnlock: () -> Unit, onSecondClick: () -> Unit, changed: Int,
    ) : this(1, shouldExpand, onOverlayClick, onUnlock, onSecondClick)

    /**
     * Here isVisible becomes expanded, onAction goes into startRotation and state into
     * autoFocusIfTextIsEmpty.
     */
    constructor(
        angle: () -> Unit, onAction: (Any) -> Unit,
        state: CommonSupportScreenState, isVisible: Boolean,
    ) : this(2, isVisible, onAction, angle, state)

    constructor(
        onUnlock: Boolean, onOverlayClick: ConnectionState,
        angle: () -> Unit, fittingModifier: Modifier, changed: Int,
    ) : this(0, onUnlock, onOverlayClick, angle, fittingModifier)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // The casts below hold only because each kind is set solely by its matching constructor; a
        // kind paired with the wrong field types fails at the cast.
        when (kind) {
            0 -> VPNekoConnectButton(
                expanded, startRotation as ConnectionState,
                onUnlock, autoFocusIfTextIsEmpty as Modifier,
            )
            1 -> BottomButtons(
                startRotation as FocusRequester,
                expanded, onUnlock, autoFocusIfTextIsEmpty as () -> Unit,
            )
            else -> {
                val onAction = startRotation as (Any) -> Unit
                val state = autoFocusIfTextIsEmpty as CommonSupportScreenState
                // When not expanded, kind 2 composes nothing.
                if (expanded) {
                    // Both contact callbacks go through onAction; the Telegram action carries the
                    // captured state, the mail action carries nothing.
                    SupportContactButtons(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        onUnlock,
                        { onAction(CommonSupportAction.OpenTelegram(state)) },
                        { onAction(CommonSupportAction.OpenMail) },
                    )
                }
            }
        }
    }
}
