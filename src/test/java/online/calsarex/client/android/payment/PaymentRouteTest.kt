/*
 * Checks which payment surface the payment destination shows for the device type and install
 * source that each test sets through Robolectric shadows. Each test launches the real
 * SingleActivity, and its Koin context supplies the PaymentNavigator. showPayment swaps the
 * activity's Compose content for a small NavHost that holds only the payment and web-view
 * destinations, both wired to that navigator through one NavControllerJob. Every test sets its
 * shadow before calling showPayment, so the first composition already sees it.
 */
package online.calsarex.client.android.payment

import android.app.UiModeManager
import android.content.res.Configuration
import android.webkit.WebView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.auth.AuthAccount
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.payment.navigation.PaymentDestination
import online.calsarex.client.android.payment.navigation.PaymentNavigator
import online.calsarex.client.android.payment.navigation.WebViewDestination
import online.calsarex.client.android.payment.navigation.paymentScreenContent
import online.calsarex.client.android.payment.navigation.webViewScreenContent
import org.junit.After
import org.junit.Assert.assertEquals
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.junit.Rule
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Y1: the payment destination picks QR on TV, Google Pay for Play installs, else the web checkout. */
@RunWith(RobolectricTestRunner::class)
class PaymentRouteTest {
    @get:Rule
    val rule = createAndroidComposeRule<SingleActivity>()

    /**
     * Stops the global Koin context, so the next test's application can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    // SingleActivity already shows the nav graph; the screen under test replaces it.
    private fun show(content: @Composable () -> Unit) = rule.runOnUiThread {
        (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).setContent(content)
    }

    /**
     * The nav graph starts at PaymentDestination and can move to WebViewDestination. The
     * NavControllerJob joins this controller with the navigator taken from Koin.
     */
    private fun showPayment() {
        val navigator = GlobalContext.get().get<PaymentNavigator>()
        show {
            val controller = rememberNavController()
            val job = NavControllerJob(controller, navigator)
            NavHost(controller, startDestination = PaymentDestination) {
                composable<PaymentDestination>(content = paymentScreenContent(job))
                composable<WebViewDestination>(content = webViewScreenContent(job))
            }
        }
        // Lets the new composition and its first effects settle before the tests look up nodes.
        rule.waitForIdle()
    }

    @Test
    fun tvShowsQr() {
        // Setting the mode type on the UiModeManager shadow makes the activity report a
        // television, the case in which the QR prompt is expected.
        shadowOf(rule.activity.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        showPayment()
        rule.onNodeWithText("Scan the QR code with your phone to pay").assertExists()
    }

    @Test
    fun playInstallShowsGooglePayUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // Records the Play Store package as both the installing and the initiating package for the
        // app itself. This is how the test marks a Play install.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        showPayment()
        // The Google Play button must be present but not enabled in this unpaid state.
        rule.onNodeWithText("Pay with Google Play").assertIsNotEnabled()
        // Restore purchases queries billing again. The wait below only requires the screen to
        // still show this button afterwards.
        rule.onNodeWithText("Restore purchases").performClick()
        // Billing answers unpaid after its reconnection attempts; the screen stays.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Restore purchases").fetchSemanticsNodes().isNotEmpty() }
    }
}
