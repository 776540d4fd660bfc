package online.calsarex.client.android.login

import androidx.compose.ui.test.assertWidthIsAtLeast
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import awg.share.data_store.DataStoreRepository
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.VpnConfig
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.productconfig.StoredConfigPayloadType
import online.calsarex.client.android.core.productconfig.StoredProductConfig
import online.calsarex.client.android.startBackend
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** L1/L2 on the app's own screens; L6: with Peremen or Nazarlink active (a stored product config), the app starts on that brand's email and code screens. */
@RunWith(RobolectricTestRunner::class)
class BrandLoginTest {
    private val backend = startBackend()
    private val repo = KoinJavaComponent.get<DataStoreRepository>(DataStoreRepository::class.java)

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    /** Activated before the app starts, as a magic key leaves it; the activity's start restores it. */
    private fun startWith(product: String?) = runBlocking {
        repo.setOnboardingFinished()
        if (product != null) KoinJavaComponent.get<ProductConfigActivator>(ProductConfigActivator::class.java)
            .activatePrepared(StoredProductConfig(1, StoredConfigPayloadType.EncodedRequestConfig, null, VpnConfig("req-$product", product), null))
        // NavGraph.kt keeps the provider of the first Koin this JVM started (a top-level lazy), while Robolectric
        // starts a new Koin per test: that provider is given this app's active config.
        val graphProvider = Class.forName("online.calsarex.client.android.login.NavGraphKt")
            .getDeclaredField("activeProductConfigProvider\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        (graphProvider.value as ActiveAppConfigProvider).appConfig =
            KoinJavaComponent.get<ActiveAppConfigProvider>(ActiveAppConfigProvider::class.java).appConfig
        ActivityScenario.launch(SingleActivity::class.java)
    }

    /** The brand's email screen sends the mailed code; its code screen signs in. */
    private fun signInThroughScreens(email: String) {
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Email").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Email").performTextInput(email)
        rule.onNodeWithText("Send code").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Continue").fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextInput(backend.mailTo(email)!!)
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(10_000) { runBlocking { repo.getAccount() }?.email == email }
    }

    /** L1/L2 from the start: the app's own flavour, no product activated. */
    @Test
    fun vpnekoEmailAndCodeSignIn() {
        startWith(null).use { signInThroughScreens("cat@vpneko.test") }
    }

    /** L1 in landscape: Send code and Continue as guest share the row. */
    @Test
    @Config(qualifiers = "land")
    fun vpnekoLandscapeEmailShowsGuestButton() {
        startWith(null).use {
            rule.waitUntil(20_000) { rule.onAllNodesWithText("Continue as guest").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Continue as guest").assertWidthIsAtLeast(100.dp)
        }
    }

    @Test
    fun peremenEmailAndCodeSignIn() {
        startWith("peremen").use { signInThroughScreens("cat@peremen.test") }
    }

    @Test
    fun nazarlinkEmailAndCodeSignIn() {
        startWith("nazarlink").use { signInThroughScreens("cat@nazarlink.test") }
    }
}
