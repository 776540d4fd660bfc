/*
 * Draws the scrollable body of the common support screen as one column placed inside the scaffold
 * padding. While state.isLoading is true only a placeholder is shown. Otherwise the main support
 * block is shown, and the contact buttons follow it only when isTv is false. Button clicks go
 * back through onAction via remembered handlers, while onBack is handed straight to the buttons.
 * The handlers are Telegram and mail; TV has no contact buttons.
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
import online.calsarex.client.android.support.presentation.support.LoadingPlaceholder
import online.calsarex.client.android.support.presentation.support.SupportMainBlock
import online.calsarex.client.android.support.SupportAction

/**
 * Callbacks and state are captured at creation, and isTv is fixed per instance, so it alone
 * decides whether the contact buttons appear.
 */
class CommonSupportScreenBody(
    private val onBack: () -> Unit,
    private val onAction: (SupportAction) -> Unit,
    private val state: CommonSupportScreenState,
    private val isTv: Boolean,
) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(padding: Any?) {
        padding as PaddingValues
        // The scroll state is remembered in the composition, so the scroll position survives
        // recomposition.
        val scrollState = rememberScrollState()
        val modifier = Modifier
            .padding(padding)
            .verticalScroll(scrollState)

        // Children are stacked from the top and aligned to the start edge.
        // Emits the column layout node
        Column(
            modifier,
            Arrangement.Top,
            Alignment.Start,
        ) {
            val composer = currentComposer
            // Every branch sits in its own replace group, with nested groups for the isTv
            // split, so the slot layout stays consistent when loading finishes.
            if (state.isLoading) {
                composer.startReplaceGroup(-1248324175)
                LoadingPlaceholder()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1248244164)
                if (isTv) {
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
                    val onActionOrStateChanged = composer.changed(onAction)
                        .or(composer.changedInstance(state))
                    var onTelegram = composer.rememberedValue()
                    if (onActionOrStateChanged || onTelegram == Composer.Empty) {
                        onTelegram = { onAction(CommonSupportAction.OpenTelegram(state)) }
                        composer.updateRememberedValue(onTelegram)
                    }

                    val actionChanged = composer.changed(onAction)
                    var onMail = composer.rememberedValue()
                    if (actionChanged || onMail == Composer.Empty) {
                        onMail = { onAction(CommonSupportAction.OpenMail) }
                        composer.updateRememberedValue(onMail)
                    }

                    // onBack is passed unchanged, unlike the two remembered handlers.
                    SupportContactButtons(
                        modifier2,
                        onBack,
                        onTelegram as Function0<Unit>,
                        onMail as Function0<Unit>,
                    )
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }
        }
    }
}
