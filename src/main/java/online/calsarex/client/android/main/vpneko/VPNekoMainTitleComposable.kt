/*
 * Wraps PaymentButton or TitleWithBackNavigationTopBar as a parameterless composable lambda, both
 * fed the same captured text and click handler.
 */
package online.calsarex.client.android.main.vpneko

import androidx.compose.runtime.Composable

import online.calsarex.client.android.uikit.view.TitleWithBackNavigationTopBar

/**
 * Payment button (kind 0) or title bar with back navigation (kind 1) for the captured text.
 */
class VPNekoMainTitleComposable private constructor(
    private val kind: Int,
    private val text: String,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {

    /**
     * Text-first argument order selects kind 0, the payment button.
     */
    constructor(text: String, onClick: () -> Unit, changed: Int) : this(0, text, onClick)

    /**
     * Handler-first order selects kind 1; the private primary constructor keeps kind at 0 or 1.
     */
    constructor(onClick: () -> Unit, text: String, changed: Int, defaults: Int) : this(1, text, onClick)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> PaymentButton(text, onClick)
            else -> TitleWithBackNavigationTopBar(text, onClick)
        }
    }
}
