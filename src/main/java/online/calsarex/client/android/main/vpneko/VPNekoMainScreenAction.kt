/*
 * Maps an integer kind to one action object and sends it through onAction when invoked, so one
 * class serves as the click handler for main, login, onboarding, payment and profile screens. Each
 * invoke sends exactly one action, and several kinds share the same action.
 */
package online.calsarex.client.android.main.vpneko

import online.calsarex.client.android.login.vpneko.EnterEmailAction
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.onboarding.FirstAction
import online.calsarex.client.android.payment.presentation.PaymentAction
import online.calsarex.client.android.profile.ProfileAction

/**
 * Click handler that sends a fixed action, chosen by [kind], to [onAction].
 */
class VPNekoMainScreenAction(
    private val kind: Int,
    private val onAction: (Any) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // Kinds 1 and 3 both send ContinueAsGuest; 7 to 10 all send NavigateToPayment; 14, 17 and
        // 20 send ScreenOpened; 15 and 19 send Close. Any kind outside 0 to 28, negatives
        // included, falls to ConfirmProtocolChange, so kind 29 or -1 confirms a protocol change.
        when (kind) {
            0 -> onAction(MainAction.Reward)
            1 -> onAction(EnterEmailAction.ContinueAsGuest)
            2 -> onAction(EnterEmailAction.OpenSupport)
            3 -> onAction(EnterEmailAction.ContinueAsGuest)
            4 -> onAction(MainAction.NavigateToSupport)
            5 -> onAction(MainAction.NavigateToProfile)
            // Kind 6 is the only one that sends OnConnectButtonClick.
            6 -> onAction(MainAction.OnConnectButtonClick)
            7 -> onAction(MainAction.NavigateToPayment)
            8 -> onAction(MainAction.NavigateToPayment)
            9 -> onAction(MainAction.NavigateToPayment)
            10 -> onAction(MainAction.NavigateToPayment)
            11 -> onAction(MainAction.AcceptPolicies)
            12 -> onAction(FirstAction.FinishOnboarding)
            13 -> onAction(PaymentAction.OtherPayment)
            14 -> onAction(PaymentAction.ScreenOpened)
            15 -> onAction(PaymentAction.Close)
            16 -> onAction(PaymentAction.Support)
            17 -> onAction(PaymentAction.ScreenOpened)
            18 -> onAction(PaymentAction.ConfirmPayment)
            19 -> onAction(PaymentAction.Close)
            20 -> onAction(PaymentAction.ScreenOpened)
            21 -> onAction(PaymentAction.WebPaymentClosed)
            22 -> onAction(ProfileAction.OnLoginItemClick)
            23 -> onAction(ProfileAction.OpenPayment)
            24 -> onAction(ProfileAction.LoginAsGuest)
            25 -> onAction(ProfileAction.LogoutDialogSkipped)
            26 -> onAction(ProfileAction.BackAction)
            27 -> onAction(ProfileAction.OpenTelegram)
            28 -> onAction(ProfileAction.LogoutConfirmed)
            else -> onAction(ProfileAction.ConfirmProtocolChange)
        }
    }
}
