package online.calsarex.client.android.main.vpneko

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import online.calsarex.client.android.login.nazarlink.ChangeEmailButton as nazarlinkChangeEmailButton
import online.calsarex.client.android.login.peremen.ChangeEmailButton as peremenChangeEmailButton
import online.calsarex.client.android.login.vpneko.ChangeEmailButton as vpnekoChangeEmailButton
import online.calsarex.client.android.payment.presentation.AnotherPaymentButton

/**
 * Bottom button chosen by [kind]: subscription expired bar (0), change e-mail button of the
 * Nazarlink (1), Peremen (2) or VPNeko (3) login, or the other payment button (any other kind).
 */
class VPNekoMainBottomBarComposable(
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    changed: Int,
    private val kind: Int,
) : @Composable () -> Unit {

    /**
     * This constructor takes modifier first and always picks kind 4, which reaches the else branch
     * and shows AnotherPaymentButton.
     */
    constructor(modifier: Modifier, onClick: () -> Unit, changed: Int) : this(onClick, modifier, changed, 4)

    @Composable
    override fun invoke() {
        // Every branch gets the same modifier and onClick; any kind above 3 or below 0 shows the
        // other payment button.
        when (kind) {
            0 -> SubscriptionExpiredBottomBar(modifier, onClick)
            1 -> nazarlinkChangeEmailButton(onClick, modifier)
            2 -> peremenChangeEmailButton(modifier, onClick)
            3 -> vpnekoChangeEmailButton(modifier, onClick)
            else -> AnotherPaymentButton(modifier, onClick)
        }
    }
}
