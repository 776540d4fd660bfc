package awg.feature.payment.presentation

import awg.feature.payment.domain.PayUseCase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import online.calsarex.client.android.SingleActivity

/**
 * The Play subscription as the screens see it. [subscriptionActivated] fires when a start finds
 * an active purchase; without Play (no connected billing client) nothing is ever active.
 */
class PayFeatureDelegate(val payUseCase: PayUseCase) {
    private val _subscriptionActivated = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val subscriptionActivated: SharedFlow<Unit> = _subscriptionActivated

    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            onStart(owner as SingleActivity)
        }
    }

    suspend fun getActivePurchase(client: BillingClient): Purchase? = payUseCase.getActivePurchase(client)

    fun onStart(activity: SingleActivity) {
        activity.lifecycleScope.launch {
            if (getActivePurchase(activity.getBillingClient()) != null) _subscriptionActivated.emit(Unit)
        }
    }
}
