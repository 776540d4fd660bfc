/*
 * Constraint block centring an element horizontally on a given button, with its bottom resting on
 * the button's top edge.
 */
package online.calsarex.client.android.main.vpneko

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class VPNekoConnectButtonCompositeConstraints(
    private val button: ConstrainedLayoutReference,
    private val isSubscriptionExpired: Boolean
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope) {
        // A negative margin lets the element overlap the button, by 8 dp when the subscription has
        // expired and by 14 dp otherwise.
        constrain.bottom.linkTo(button.top, if (isSubscriptionExpired) (-8.dp) else (-14.dp))
        constrain.start.linkTo(button.start)
        constrain.end.linkTo(button.end)
    }
}
