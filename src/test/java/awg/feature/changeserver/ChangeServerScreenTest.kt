package awg.feature.changeserver

import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import awg.feature.changeserver.presentation.ChangeServerAction
import awg.feature.changeserver.presentation.ChangeServerScreen
import awg.feature.changeserver.presentation.ChangeServerScreenState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeServerScreenTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun errorOffersSupportAndClose() {
        val actions = mutableListOf<ChangeServerAction>()
        rule.setContent { ChangeServerScreen(ChangeServerScreenState(isLoading = false, isError = true)) { actions += it } }
        rule.onNodeWithText("The server could not be changed.").assertExists()
        rule.onNodeWithText("Write to support").performClick()
        rule.onNodeWithText("Close").performClick()
        assertEquals(listOf(ChangeServerAction.Support, ChangeServerAction.Close), actions)
    }
}
