/*
 * Draws the scrollable body of the common support screen as one column placed inside the scaffold
 * padding. While state.isLoading is true only a placeholder is shown. Otherwise the main support
 * block is shown, and the contact buttons follow it only when isLoaded is false. Button clicks go
 * back through onAction via remembered handlers, while onBack is handed straight to the buttons.
 * The handlers are Telegram and mail; isLoaded is true on TV, which has no contact buttons.
 */
package online.calsarex.client.android.support.presentation.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.java.KoinJavaComponent
import org.koin.mp.LoadingPlaceholder
import org.koin.mp.SupportMainBlock
import online.calsarex.client.android.support.SupportAction

/**
 * Callbacks and state are captured at creation, and isLoaded is fixed per instance, so it alone
 * decides whether the contact buttons appear.
 */
class CommonSupportScreenLambda4(
    private val onBack: () -> Unit,
    private val onAction: (SupportAction) -> Unit,
    private val state: CommonSupportScreenState,
    private val isLoaded: Boolean,
) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(p1: Any?) {
        p1 as PaddingValues
        // The scroll state is remembered in the composition, so the scroll position survives
        // recomposition.
        val scrollState = rememberScrollState()
        val modifier = Modifier
            .padding(p1)
            .verticalScroll(scrollState)

        // Children are stacked from the top and aligned to the start edge.
        // Emits the column layout node
        Column(
            modifier,
            Arrangement.Top,
            Alignment.Start,
        ) {
            val composer = currentComposer
            // Every branch sits in its own replace group, with nested groups for the isLoaded
            // split, so the slot layout stays consistent when loading finishes.
            if (state.isLoading) {
                composer.startReplaceGroup(-1248324175)
                LoadingPlaceholder()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1248244164)
                if (isLoaded) {
                    composer.startReplaceGroup(-1248231578)
                    SupportMainBlock(state)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1248144654)
                    SupportMainBlock(state)

                    val modifier2 = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp)

                    // The support handler depends on both onAction and state, so a change to
                    // either rebuilds it, while the handler below depends only on onAction.
                    val objChanged = composer.changed(onAction)
                        .or(composer.changedInstance(state))
                    var onWriteSupport = composer.rememberedValue()
                    if (objChanged || onWriteSupport == Composer.Empty) {
                        onWriteSupport = { onAction(CommonSupportAction.OpenTelegram(state)) }
                        composer.updateRememberedValue(onWriteSupport)
                    }

                    val actionChanged = composer.changed(onAction)
                    var onBackAction = composer.rememberedValue()
                    if (actionChanged || onBackAction == Composer.Empty) {
                        onBackAction = { onAction(CommonSupportAction.OpenMail) }
                        composer.updateRememberedValue(onBackAction)
                    }

                    // onBack is passed unchanged, unlike the two remembered handlers.
                    SupportContactButtons(
                        modifier2,
                        onBack,
                        onWriteSupport as Function0<Unit>,
                        onBackAction as Function0<Unit>,
                    )
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }
        }
    }
}
