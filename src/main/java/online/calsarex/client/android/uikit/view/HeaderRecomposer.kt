/*
 * Holds the arguments of one Header call and repeats that call with a given composer, so the
 * header can be composed again.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class HeaderRecomposer(
    private val onBack: () -> Unit,
    private val onLanguage: () -> Unit,
    private val enabled: Boolean,
    private val onAction: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : (GapComposer, Int) -> Unit {

    override fun invoke(composer: GapComposer, p2: Int) {
        // The incoming int is unused, and the stored changed mask gets bit 0 set before it is
        // converted.
        Header(onBack, onLanguage, enabled, onAction, composer, Updater.updateChangedFlags(changed or 1), defaults)
    }
}
