package online.calsarex.client.android.payment

import androidx.test.core.app.ActivityScenario
import awg.feature.payment.data.GPayRepository
import awg.feature.payment.domain.Mapper
import awg.feature.payment.domain.PayUseCase
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.share.LanguageStore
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
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Without a Play Store (its billing service can't be bound) nothing is bought or offered. */
@RunWith(RobolectricTestRunner::class)
class PlayBillingUnpaidTest {
    @After
    fun tearDown() = stopKoin()

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    @Test
    fun billingAnswersUnpaid() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND")
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            ShadowLooper.idleMainLooper()
            scenario.onActivity { activity ->
                val client = activity.getBillingClient()
                val payUseCase = PayUseCase(GPayRepository(), Mapper(), LanguageStore(activity))
                // Billing may answer on the main looper, so the test idles it until both answers came.
                val answers = GlobalScope.async(Dispatchers.Unconfined) {
                    PayFeatureDelegate(payUseCase).getActivePurchase(client) to payUseCase.getTariffs(client, listOf("premium_month"))
                }
                repeat(600) { if (!answers.isCompleted) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
                val (purchase, tariffs) = answers.getCompleted()
                assertNull(purchase)
                assertTrue(tariffs.isEmpty())
            }
        }
    }
}
