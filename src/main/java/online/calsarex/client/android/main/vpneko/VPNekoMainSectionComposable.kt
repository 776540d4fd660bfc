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
 * Connect button (kind 0), key rebind bottom buttons (kind 1) or, when [flag],
 * the support contact buttons (kind 2).
 */
class VPNekoMainSectionComposable private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val firstValue: Any,
    private val onClick: () -> Unit,
    private val secondValue: Any,
) : @Composable () -> Unit {

    /**
     * The shared fields hold different types for each kind; firstValue and
     * secondValue keep whatever the chosen constructor passed, and invoke casts them
     * back.
     */
    constructor(
        focusRequester: FocusRequester, isLoading: Boolean,
        onRebindClick: () -> Unit, onLoginClick: () -> Unit, changed: Int,
    ) : this(1, isLoading, focusRequester, onRebindClick, onLoginClick)

    /**
     * Here isVisible becomes flag, onAction goes into firstValue and state into
     * secondValue.
     */
    constructor(
        onBack: () -> Unit, onAction: (Any) -> Unit,
        state: CommonSupportScreenState, isVisible: Boolean,
    ) : this(2, isVisible, onAction, onBack, state)

    constructor(
        enabled: Boolean, state: ConnectionState,
        onClick: () -> Unit, modifier: Modifier, changed: Int,
    ) : this(0, enabled, state, onClick, modifier)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // The casts below hold only because each kind is set solely by its matching constructor; a
        // kind paired with the wrong field types fails at the cast.
        when (kind) {
            0 -> VPNekoConnectButton(
                flag, firstValue as ConnectionState,
                onClick, secondValue as Modifier,
            )
            1 -> BottomButtons(
                firstValue as FocusRequester,
                flag, onClick, secondValue as () -> Unit,
            )
            else -> {
                val onAction = firstValue as (Any) -> Unit
                val state = secondValue as CommonSupportScreenState
                // When not flag, kind 2 composes nothing.
                if (flag) {
                    // Both contact callbacks go through onAction; the Telegram action carries the
                    // captured state, the mail action carries nothing.
                    SupportContactButtons(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        onClick,
                        { onAction(CommonSupportAction.OpenTelegram(state)) },
                        { onAction(CommonSupportAction.OpenMail) },
                    )
                }
            }
        }
    }
}
