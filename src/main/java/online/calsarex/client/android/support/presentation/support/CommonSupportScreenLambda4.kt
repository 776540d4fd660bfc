/*
 * Draws the scrollable body of the common support screen as one column placed inside the scaffold
 * padding. While state.isLoading is true only a placeholder is shown. Otherwise the main support
 * block is shown, and the contact buttons follow it only when isLoaded is false. Button clicks go
 * back through onAction via remembered handlers, while onBack is handed straight to the buttons.
 */
package online.calsarex.client.android.support.presentation.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import org.koin.java.KoinJavaComponent
import vpn.demo.presentation.DemoScreenLambda0

/**
 * Callbacks and state are captured at creation, and isLoaded is fixed per instance, so it alone
 * decides whether the contact buttons appear.
 */
class CommonSupportScreenLambda4(
    private val onBack: () -> Unit,
    private val onAction: (Any?) -> Unit,
    private val state: CommonSupportScreenState,
    private val isLoaded: Boolean,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        p1 as PaddingValues
        val composer = p2 as GapComposer
        p3 as Int
        var i = p3
        // When the bits under mask 6 are clear, the composer is asked whether the padding changed,
        // recording 4 for changed and 2 for unchanged.
        if ((p3 and 6) == 0) {
            i = i or if (composer.changed(p1)) 4 else 2
        }
        if (composer.shouldExecute(i and 1, i and 19 != 18)) {
            // The scroll state is remembered in the composition, so the scroll position survives
            // recomposition.
            val scrollState = rememberScrollState(composer)
            val modifier = Modifier
                .padding(p1)
                .verticalScroll(scrollState)

            // Children are stacked from the top and aligned to the start edge.
            val measurePolicy = columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                composer,
                0
            )
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalScope()
            val materializedModifier = materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Constructor
            // Emits the column layout node
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
            // Every branch sits in its own replace group, with nested groups for the isLoaded
            // split, so the slot layout stays consistent when loading finishes.
            if (state.isLoading) {
                composer.startReplaceGroup(-1248324175)
                KoinJavaComponent.LoadingPlaceholder(0, composer)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1248244164)
                if (isLoaded) {
                    composer.startReplaceGroup(-1248231578)
                    KoinJavaComponent.SupportMainBlock(state, composer, 0)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1248144654)
                    KoinJavaComponent.SupportMainBlock(state, composer, 0)

                    val modifier2 = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp)

                    // The support handler depends on both onAction and state, so a change to
                    // either rebuilds it, while the handler below depends only on onAction.
                    val objChanged = composer.changed(onAction)
                        .or(composer.changedInstance(state))
                    var onWriteSupport = composer.rememberedValue()
                    if (objChanged || onWriteSupport == Composer.Empty) {
                        onWriteSupport = CommonSupportScreenLambda6(onAction, state, 0)
                        composer.updateRememberedValue(onWriteSupport)
                    }

                    val actionChanged = composer.changed(onAction)
                    var onBackAction = composer.rememberedValue()
                    if (actionChanged || onBackAction == Composer.Empty) {
                        onBackAction = DemoScreenLambda0(7, onAction)
                        composer.updateRememberedValue(onBackAction)
                    }

                    // onBack is passed unchanged, unlike the two remembered handlers.
                    KoinJavaComponent.SupportContactButtons(
                        modifier2,
                        onBack,
                        onWriteSupport as Function0<Unit>,
                        onBackAction as Function0<Unit>,
                        composer,
                        6
                    )
                    composer.end(false)
                }
                composer.end(false)
            }
            // end(true) closes the node opened by startReusableNode, and it must come after all
            // the nested replace groups have closed.
            composer.end(true)
            return
        }
        // This is reached only when shouldExecute lets the whole body be skipped.
        composer.skipToGroupEnd()
    }
}
