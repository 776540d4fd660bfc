package online.calsarex.client.android.login.vpneko

import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import com.vpneko.client.android.R
import kotlin.collections.SetsKt
import kotlin.jvm.functions.Function2
import kotlin.reflect.KClasses

/**
 * Row with a warning icon and the email validation error message, emitted only while [showError] is set.
 *
 * [variant] 0 keeps the icon's own colours; any other value tints icon and text alike.
 */
class EmailValidationErrorContent(
    val variant: Int,
    val showError: Boolean,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        // Read once so that the group opened and the group closed depend on the same value through
        // the whole call.
        val showErrorSnapshot = showError
        when (variant) {
            0 -> {
                // When the body is skipped, the previously emitted row or empty group is kept as
                // it was.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    if (showErrorSnapshot) {
                        // Each state gets its own group key, so toggling showError replaces the
                        // row rather than trying to reuse it for the empty state.
                        composer.startReplaceGroup(-52456523)
                        val policy: RowMeasurePolicy =
                            RowKt.rowMeasurePolicy(SpacerKt.Start_2, Alignment.Companion.Top, composer, 0)
                        // The key hash, composition locals and modifier are captured before the
                        // node starts, then written into it below.
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                        val companion = Modifier.Companion
                        val modifier: Modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                        val constructor = ComposeUiNode.Companion.Constructor
                        // Opens a node group; it is closed by end(true) after the children are
                        // emitted.
                        composer.startReusableNode()
                        // A new node is created only on first insertion; on recomposition the
                        // existing node is reused and only changed values are written.
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        // Runs on every pass, unlike the set calls, which write only when a value
                        // differs from the stored one.
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                        // Color.Unspecified leaves the icon's own colours.
                        IconKt.Icon_ww6aTOc(
                            SetsKt.painterResource(R.drawable.ic_warning, composer, 0), null, null,
                            Color.Unspecified, composer, 3128, 4,
                        )
                        val s = KClasses.stringResource(R.string.enter_email_validation_error_message, composer)
                        val l = ColorKt.Color(4294912329L)
                        // The 8dp start padding separates the message from the icon.
                        TextKt.Text_Nvy7gAk(
                            s,
                            SpacerKt.`padding_qDBjuR0$default`(companion, 8.0f, 0.0f, 0.0f, 0.0f, 14), l, 0L,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 432, 0, 262136,
                        )
                        // Closes the node first, then the replace group, in reverse of how they
                        // were opened.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        // An empty group keeps the group structure balanced when no error row is
                        // shown.
                        composer.startReplaceGroup(-1625667867)
                        composer.end(false)
                    }
                } else {
                    // A skipped pass leaves whatever branch was emitted last time untouched.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    if (showErrorSnapshot) {
                        composer.startReplaceGroup(1397425701)
                        val policy: RowMeasurePolicy =
                            RowKt.rowMeasurePolicy(SpacerKt.Start_2, Alignment.Companion.Top, composer, 0)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                        val companion = Modifier.Companion
                        val modifier: Modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                        val constructor = ComposeUiNode.Companion.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                        // Icon and text use the same colour literal, so change both together.
                        IconKt.Icon_ww6aTOc(
                            SetsKt.painterResource(R.drawable.ic_warning, composer, 0), null, null,
                            ColorKt.Color(4294719805L), composer, 3128, 4,
                        )
                        val s = KClasses.stringResource(R.string.enter_email_validation_error_message, composer)
                        val l = ColorKt.Color(4294719805L)
                        TextKt.Text_Nvy7gAk(
                            s,
                            SpacerKt.`padding_qDBjuR0$default`(companion, 8.0f, 0.0f, 0.0f, 0.0f, 14), l, 0L,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composer, 432, 0, 262136,
                        )
                        composer.end(true)
                        composer.end(false)
                    } else {
                        // A separate key from the shown-error group, so switching states replaces
                        // the group contents.
                        composer.startReplaceGroup(371010039)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
