/*
 * Runs SingleActivity under Robolectric with native graphics, while a BackendServer listens on the
 * port of BuildConfig.BASE_URL. It waits for startup, prints the full unmerged semantics tree,
 * then tries to save a PNG. A failed capture is only printed, so the test still passes. tearDown
 * closes the server and stops Koin so the next test can start its own graph.
 */
package online.calsarex.client.android

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the app as a person starts it, against the backend stand-in on loopback.
 * Prints what the first screen shows and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    private val backend = startBackend()

    @get:Rule
    val rule = createAndroidComposeRule<SingleActivity>()

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    @Test
    fun start() {
        // The test waits up to 20 seconds for isStartupReady, then for Compose to idle, so the
        // printed tree is the first settled screen.
        rule.waitUntil(20_000) { rule.activity.viewModel.uiState.value.isStartupReady }
        rule.waitForIdle()
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        runCatching {
            val bitmap = rule.onRoot().captureToImage().asAndroidBitmap()
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/start-screen.png")
        }.onFailure { println("No screenshot: ${it.message}") }
    }
}
