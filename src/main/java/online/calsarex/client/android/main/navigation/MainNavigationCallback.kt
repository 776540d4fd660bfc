package online.calsarex.client.android.main.navigation

import androidx.navigation.NavHostController
import online.calsarex.client.android.payment.navigation.PaymentDestination

/**
 * A main-graph screen's button on the controller (first named NavController$$ExternalSyntheticLambda0):
 * 3 opens payment; 2 (premium ad closed) and 4 (premium-applied notice closed) go back.
 */
class MainNavigationCallback(private val controller: NavHostController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> controller.navigate(PaymentDestination)
            else -> controller.popBackStack()
        }
    }
}
