package online.calsarex.client.android.main.vpneko

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.`BasicTextKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.CardKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.viewinterop.AndroidView_androidKt

import kotlin.text.`StringsKt__IndentKt$$ExternalSyntheticLambda0`

import vpn.util.UtilsKt

import yads.`fc3$$ExternalSyntheticLambda1`

/**
 * Content of the full-screen ad dialog: the ad web view, then either a countdown or a close
 * button once the ad is shown, or a progress indicator while it is not.
 */
@Suppress("UNCHECKED_CAST")
class `FullScreenAdDialogKt$$ExternalSyntheticLambda1`(
    @JvmField val text: String,
    @JvmField val onClick: Function0<Unit>,
    @JvmField val onConfirm: Function0<Unit>,
    @JvmField val isWatched: MutableState<Boolean>,
    @JvmField val timeLeft: ParcelableSnapshotMutableIntState,
    @JvmField val isBottomSheetVisible: MutableState<Boolean>
) : Function2<GapComposer, Int, Unit> {
    /**
     * Lays the dialog out as a full-screen Box that stacks its children from the top-start corner.
     * The ad view comes first, and the timer or close button is then aligned top-end above it.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        val topEnd = Alignment.Companion.TopEnd
        // When the caller reports no changed input and skipping is allowed, the body is skipped
        // and the previous output stays in place.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val fillMaxSize = SizeKt.FillWholeMaxSize
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localScope = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, fillMaxSize)
            val constructor = ComposeUiNode.Companion.Constructor
            // On first insertion a new layout node is created, and on recomposition the existing
            // one is reused. Its measure policy, locals, key hash and modifier are applied before
            // any child is emitted.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, localScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
            var factory = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            // The view factory is built only on first composition, with no key, so it keeps the
            // isWatched instance it captured then.
            if (factory === empty) {
                factory = `BasicTextKt$$ExternalSyntheticLambda0`(isWatched, 8)
                composer.updateRememberedValue(factory)
            }
            val textChanged = composer.changed(text)
            var update = composer.rememberedValue()
            // The update lambda is rebuilt whenever text changes, so AndroidView applies the new
            // text to the existing view instead of recreating it.
            if (textChanged || update === empty) {
                update = `StringsKt__IndentKt$$ExternalSyntheticLambda0`(text, 27)
                composer.updateRememberedValue(update)
            }
            AndroidView_androidKt.AndroidView(factory as Function1<*, *>, null, update as Function1<*, *>, composer, 6, 2)
            val watched = isWatched.value
            val companion = Modifier.Companion
            val boxScope = BoxScopeInstance
            // Each branch opens its own replace group, so switching between watched and not
            // watched replaces content instead of reusing slots.
            if (watched) {
                composer.startReplaceGroup(919292521)
                // Reading intValue here makes every tick of timeLeft recompose this block. The
                // countdown shows while the value is positive, and the close button replaces it at
                // zero or below.
                if (timeLeft.intValue > 0) {
                    composer.startReplaceGroup(919323893)
                    val formattedTime = UtilsKt.formatTimeToMinutesSeconds(timeLeft.intValue)
                    val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    // The padding comes after the circular background, so the circle wraps the
                    // text with 14 dp on every side.
                    TextKt.Text_Nvy7gAk(formattedTime,
                            SpacerKt.padding_3ABfNKs(ImageKt.background_bw27NRU(boxScope.align(companion, topEnd),
                            Color.White, RoundedCornerShapeKt.CircleShape), 14.0f), 0L, 0L, null, 0L, null, 0L, 0,
                            false, 0, 0, labelSmall, composer, 0, 0, 131068)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(919756560)
                    // The size comes before the padding, so the circle is 44 dp and the icon area
                    // is 44 - 2 * 14 = 16 dp.
                    val closeModifier = SpacerKt.padding_3ABfNKs(ImageKt.background_bw27NRU(SizeKt.size_3ABfNKs(boxScope.align(companion,
                            topEnd), 44.0f), Color.White, RoundedCornerShapeKt.CircleShape), 14.0f)
                    val onClickChanged = composer.changed(onClick)
                    var onCloseClick = composer.rememberedValue()
                    // The click handler is rebuilt when onClick changes, so a tap never calls an
                    // outdated callback.
                    if (onClickChanged || onCloseClick === empty) {
                        onCloseClick = `fc3$$ExternalSyntheticLambda1`(8, onClick)
                        composer.updateRememberedValue(onCloseClick)
                    }
                    CardKt.IconButton(onCloseClick as Function0<Unit>, closeModifier, false, null, null,
                            VPNekoMainScreenKt.`_lambda$_13936620`, composer, 1572864, 60)
                    composer.end(false)
                }
                // The final sheet is only reachable once the ad counts as watched. Its visibility
                // follows isBottomSheetVisible.
                if (isBottomSheetVisible.value) {
                    composer.startReplaceGroup(-385947795)
                    var onDismiss = composer.rememberedValue()
                    // The dismiss handler is remembered once, with no key, over the
                    // isBottomSheetVisible instance from first composition.
                    if (onDismiss === empty) {
                        onDismiss = `TooltipKt$$ExternalSyntheticLambda1`(isBottomSheetVisible, 8)
                        composer.updateRememberedValue(onDismiss)
                    }
                    VPNekoMainScreenKt.AdFinalBottomSheet(onConfirm, onDismiss as Function0<Unit>, composer, 48)
                    composer.end(false)
                } else {
                    // An empty group is still emitted when the sheet is hidden, so the group
                    // structure is the same in both cases.
                    composer.startReplaceGroup(920700913)
                    composer.end(false)
                }
                composer.end(false)
            } else {
                composer.startReplaceGroup(920723915)
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(boxScope.align(companion,
                        Alignment.Companion.Center), 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 62)
                composer.end(false)
            }
            // Closes the Box node opened by startReusableNode. Every start must be matched by an
            // end in the same order.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
