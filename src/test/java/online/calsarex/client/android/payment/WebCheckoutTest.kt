package online.calsarex.client.android.payment

import online.calsarex.client.android.signInOnBackend
import online.calsarex.client.android.startBackend
import java.time.OffsetDateTime
import java.util.concurrent.CopyOnWriteArrayList
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.payment.navigation.PaymentNavigator
import online.calsarex.client.android.payment.presentation.PaymentAction
import online.calsarex.client.android.payment.presentation.PaymentViewModel
import online.calsarex.client.android.tunnel.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/** Y1 web checkout: the account's payment link opens in the web view; once paid, the success check refreshes the account and closes payment. */
@RunWith(RobolectricTestRunner::class)
class WebCheckoutTest {
    private val requests = CopyOnWriteArrayList<String>()
    private val backend = startBackend { requests += it }

    private inline fun <reified T> get(): T = KoinJavaComponent.get(T::class.java)

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    @Test
    fun paidWebCheckoutRefreshesAccountAndCloses() {
        val link = signInOnBackend(backend, "cat@vpneko.test").paymentLink
        val vm = get<PaymentViewModel>()
        // The success monitor starts by reading the account's paid-until as it is before the payment.
        awaitMain { !vm.uiStateFlow.value.isLoading && requests.any { it.contains(" /account ") } }
        vm.onAction(PaymentAction.OtherPayment)
        assertEquals(PaymentNavigator.OpenWebView(link), vm.routeNavigator.navCommandFlow.value)

        val paidUntil = OffsetDateTime.now().plusDays(30).withNano(0)
        backend.setPaidUntil("cat@vpneko.test", paidUntil)
        vm.onAction(PaymentAction.ConfirmPayment)
        // Back comes only once the refreshed account's paid-until moved.
        awaitMain { vm.routeNavigator.navCommandFlow.value == NavCommand.Back }
    }
}
