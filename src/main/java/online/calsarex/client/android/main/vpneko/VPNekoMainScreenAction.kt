package online.calsarex.client.android.main.vpneko

import online.calsarex.client.android.login.vpneko.EnterEmailAction
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.onboarding.FirstAction
import online.calsarex.client.android.payment.presentation.PaymentAction
import online.calsarex.client.android.profile.ProfileAction

/**
 * Click handler that sends a fixed action, chosen by [kind], to [switchGoogleShim].
 */
class VPNekoMainScreenAction(
    private val kind: Int,
    private val switchGoogleShim: (Any) -> Unit,
) : () -> Unit {

    /**
     * Kinds do not map one-to-one to actions: 1 and 3 both continue as guest, 7 through 10 all
     * navigate to payment, 14, 17 and 20 all report the payment screen opened, and 15 and 19 both
     * close.
     */
    override fun invoke() {
        when (kind) {
            0 -> switchGoogleShim(MainAction.Reward)
            1 -> switchGoogleShim(EnterEmailAction.ContinueAsGuest)
            2 -> switchGoogleShim(EnterEmailAction.OpenSupport)
            3 -> switchGoogleShim(EnterEmailAction.ContinueAsGuest)
            4 -> switchGoogleShim(MainAction.NavigateToSupport)
            5 -> switchGoogleShim(MainAction.NavigateToProfile)
            6 -> switchGoogleShim(MainAction.OnConnectButtonClick)
            7 -> switchGoogleShim(MainAction.NavigateToPayment)
            8 -> switchGoogleShim(MainAction.NavigateToPayment)
            9 -> switchGoogleShim(MainAction.NavigateToPayment)
            10 -> switchGoogleShim(MainAction.NavigateToPayment)
            11 -> switchGoogleShim(MainAction.AcceptPolicies)
            12 -> switchGoogleShim(FirstAction.FinishOnboarding)
            13 -> switchGoogleShim(PaymentAction.OtherPayment)
            14 -> switchGoogleShim(PaymentAction.ScreenOpened)
            15 -> switchGoogleShim(PaymentAction.Close)
            16 -> switchGoogleShim(PaymentAction.Support)
            17 -> switchGoogleShim(PaymentAction.ScreenOpened)
            18 -> switchGoogleShim(PaymentAction.ConfirmPayment)
            19 -> switchGoogleShim(PaymentAction.Close)
            20 -> switchGoogleShim(PaymentAction.ScreenOpened)
            21 -> switchGoogleShim(PaymentAction.WebPaymentClosed)
            22 -> switchGoogleShim(ProfileAction.OnLoginItemClick)
            23 -> switchGoogleShim(ProfileAction.OpenPayment)
            24 -> switchGoogleShim(ProfileAction.LoginAsGuest)
            25 -> switchGoogleShim(ProfileAction.LogoutDialogSkipped)
            26 -> switchGoogleShim(ProfileAction.BackAction)
            27 -> switchGoogleShim(ProfileAction.OpenTelegram)
            // Any kind above 28 or below 0 falls through to confirming a protocol change, so a new
            // kind needs its own branch before the else.
            28 -> switchGoogleShim(ProfileAction.LogoutConfirmed)
            else -> switchGoogleShim(ProfileAction.ConfirmProtocolChange)
        }
    }
}
