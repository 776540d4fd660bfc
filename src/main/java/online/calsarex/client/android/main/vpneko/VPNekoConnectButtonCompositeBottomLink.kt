/*
 * Constraint block anchoring an element's bottom 16 dp above its parent's bottom in a Compose
 * ConstraintLayout.
 */
package online.calsarex.client.android.main.vpneko

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object VPNekoConnectButtonCompositeBottomLink : Function1<ConstrainScope, Unit> {

    override fun invoke(constrain: ConstrainScope) {
        constrain.bottom.linkTo(constrain.parent.bottom, 16.dp)
    }
}
