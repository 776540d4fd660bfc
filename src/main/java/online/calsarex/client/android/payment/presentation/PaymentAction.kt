/*
 * Lists the inputs the payment screens send to the view model. Plain events are singleton objects,
 * and data classes carry an activity or a list index.
 */
package online.calsarex.client.android.payment.presentation

import online.calsarex.client.android.SingleActivity

/** What the payment screens send to PaymentViewModel.onAction. */
sealed interface PaymentAction {
    data object OtherPayment : PaymentAction
    data object ScreenOpened : PaymentAction
    data object Close : PaymentAction
    data object Support : PaymentAction
    data object ConfirmPayment : PaymentAction
    data object WebPaymentClosed : PaymentAction
    data class LoadTariffs(val activity: SingleActivity) : PaymentAction
    /**
     * Both indices point into UiState lists and are stored unchecked, so a later read must
     * tolerate an out-of-range value.
     */
    data class SelectTariffGroup(val index: Int) : PaymentAction
    data class SelectTariffCard(val index: Int) : PaymentAction
    data class Pay(val activity: SingleActivity) : PaymentAction
    data class Restore(val activity: SingleActivity) : PaymentAction
    data object OpenPolicy : PaymentAction
    data object OpenRules : PaymentAction
}
