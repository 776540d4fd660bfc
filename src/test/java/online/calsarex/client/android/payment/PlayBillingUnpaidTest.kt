/*
 * Asks the activity's own billing client, through the payment feature's delegate, for the active
 * purchase and for the premium_month tariff, and checks that both come back empty. The payment
 * Koin module is loaded into the context the activity started, and then both calls run in one
 * coroutine. The test thread pumps the main looper until that coroutine finishes.
 */
package online.calsarex.client.android.payment

import androidx.test.core.app.ActivityScenario
import awg.feature.payment.payModule
import awg.feature.payment.presentation.PayFeatureDelegate
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import online.calsarex.client.android.SingleActivity
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Without a Play Store the activity's billing client answers (after its reconnection attempts) with nothing bought or offered. */
@RunWith(RobolectricTestRunner::class)
class PlayBillingUnpaidTest {
    @After
    fun tearDown() = stopKoin()

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    @Test
    fun billingAnswersUnpaid() {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            ShadowLooper.idleMainLooper()
            scenario.onActivity { activity ->
                val client = activity.getBillingClient()
                loadKoinModules(payModule)
                val delegate = GlobalContext.get().get<PayFeatureDelegate>()
                // Billing answers on the main looper after a few seconds, so the test idles it until both came.
                val answers = GlobalScope.async(Dispatchers.Unconfined) {
                    delegate.getActivePurchase(client) to delegate.payUseCase.getTariffs(client, listOf("premium_month"))
                }
                // Polls up to 600 times with 50 ms sleeps, about 30 seconds in all. Each round
                // idles the main looper so the billing client's queued callbacks run. Once the
                // deferred completes, the remaining rounds do nothing.
                repeat(600) { if (!answers.isCompleted) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
                // getCompleted throws if the deferred is still running, so a timeout shows up here
                // as an IllegalStateException rather than as a failed assertion.
                val (purchase, tariffs) = answers.getCompleted()
                assertNull(purchase)
                assertTrue(tariffs.isEmpty())
            }
        }
    }
}
