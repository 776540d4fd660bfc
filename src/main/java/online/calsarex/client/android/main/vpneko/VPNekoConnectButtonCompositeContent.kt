package online.calsarex.client.android.main.vpneko

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.vpneko.client.android.R

import online.calsarex.client.android.main.presentation.base.ConnectionState

class VPNekoConnectButtonCompositeContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val isConnectButtonEnabled: Boolean,
    private val connectionState: ConnectionState,
    private val onAction: () -> Unit,
    private val focusRequester: FocusRequester,
    private val isSubscriptionExpired: Boolean
) {

    /** The ConstraintLayout's content: the connect button and the cat above it. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        val composer = currentComposer
        // When the change flags mark no inputs as changed and the composer allows skipping, the
        // whole body is skipped, including the tracker write and scope reset.
        // Writing the tracker records that this content has been recomposed.
        contentTracker.value = Unit
        // Reset before createRefs so the refs are handed out afresh in the same order on every
        // recomposition.
        scope.reset()
        // Must stay paired with endReplaceGroup at the end; any early return added in between must
        // close the group too.
        composer.startReplaceGroup(-124397513)
        val (buttonRef, characterRef) = scope.createRefs()
        var bottomLink = composer.rememberedValue()
        // The bottom link has no inputs, so it is stored once and reused on every pass.
        if (bottomLink === Composer.Empty) {
            bottomLink = VPNekoConnectButtonCompositeBottomLink
            composer.updateRememberedValue(bottomLink)
        }
        VPNekoConnectButton(
            isConnectButtonEnabled,
            connectionState,
            onAction,
            with(scope) {
                Modifier.constrainAs(buttonRef, bottomLink as (ConstrainScope) -> Unit)
            }
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth(1f)
                .focusRequester(focusRequester),
        )
        val painter = painterResource(
            when {
                isSubscriptionExpired -> R.drawable.neko_sad
                connectionState == ConnectionState.CONNECTED -> R.drawable.neko_awake
                else -> R.drawable.neko_sleep
            },
        )
        // The character image sits on top of the connect button; its constraints depend on the button and the subscription state.
        val constraintsChanged = composer.changed(buttonRef) or composer.changed(isSubscriptionExpired)
        var characterConstraints = composer.rememberedValue()
        // Rebuild the constraints only when the button ref or the expiry flag changed; otherwise
        // reuse the stored one.
        if (constraintsChanged || characterConstraints === Composer.Empty) {
            characterConstraints = VPNekoConnectButtonCompositeConstraints(buttonRef, isSubscriptionExpired)
            composer.updateRememberedValue(characterConstraints)
        }
        Image(
            painter,
            null,
            with(scope) {
                Modifier.constrainAs(characterRef, characterConstraints as (ConstrainScope) -> Unit)
            },
        )
        composer.endReplaceGroup()
    }
}
