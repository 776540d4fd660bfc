package online.calsarex.client.android.payment

import online.calsarex.client.android.signInOnBackend
import online.calsarex.client.android.startBackend
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import awg.share.data_store.DataStoreRepository
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.SingleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Y1 web checkout from the app's start (no install source, so not from Play): the profile's Buy subscription shows
 * the account's payment link in the web view; once paid, the success check refreshes the account and closes payment.
 */
@RunWith(RobolectricTestRunner::class)
class WebCheckoutTest {
    private val backend = startBackend()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    private fun awaitText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The url that the web checkout in the window loaded; null while none is shown. */
    private fun checkoutUrl(scenario: ActivityScenario<SingleActivity>): String? {
        var url: String? = null
        scenario.onActivity { url = webViews(it.window.decorView).firstOrNull()?.let { view -> shadowOf(view).lastLoadedUrl } }
        return url
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Leaves the app (as for a bank's page) and comes back: the payment screen checks the account again. */
    private fun leaveAndReturn(scenario: ActivityScenario<SingleActivity>) {
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
    }

    @Test
    fun profileBuyHoldsLinkUntilPaid() {
        val repo = KoinJavaComponent.get<DataStoreRepository>(DataStoreRepository::class.java)
        val link = signInOnBackend(backend, "cat@vpneko.test").paymentLink
        runBlocking { repo.setOnboardingFinished(); repo.setUserAcceptPolicies() }
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            awaitText("Connect")
            compose.onNodeWithContentDescription("profile").performSemanticsAction(SemanticsActions.OnClick)
            awaitText("Buy subscription")
            compose.onNodeWithText("Buy subscription").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(10_000) { checkoutUrl(scenario) == link }
            // Unpaid, the checkout stays, also after coming back to the app.
            leaveAndReturn(scenario)
            repeat(20) {
                compose.waitForIdle()
                assertEquals(link, checkoutUrl(scenario))
                Thread.sleep(100)
            }

            val paidUntil = OffsetDateTime.now().plusDays(30).withNano(0)
            backend.setPaidUntil("cat@vpneko.test", paidUntil)
            leaveAndReturn(scenario)
            compose.waitUntil(10_000) { checkoutUrl(scenario) == null }
            assertEquals(paidUntil.toInstant(), runBlocking { repo.getAccount() }?.paidUntil?.let { OffsetDateTime.parse(it).toInstant() })
            awaitText("Premium")
        }
    }
}
