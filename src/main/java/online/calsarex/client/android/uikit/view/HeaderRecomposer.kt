/*
 * Holds the arguments of one Header call and repeats that call, so the header can be composed
 * again.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater

class HeaderRecomposer(
    private val onBack: () -> Unit,
    private val onLanguage: () -> Unit,
    private val enabled: Boolean,
    private val onAction: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) {

    @Composable
    operator fun invoke() {
        Header(onBack, onLanguage, enabled, onAction)
    }
}
