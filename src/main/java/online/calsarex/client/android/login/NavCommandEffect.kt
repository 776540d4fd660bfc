package online.calsarex.client.android.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import online.calsarex.client.android.navigation.NavCommand

/**
 * Runs every command a login view model publishes through the nav host's handler
 * (KeyPair.handleCommand of the login pair); the login graph's destination contents use it.
 */
@Composable
internal fun NavCommandEffect(navigator: LoginNavigator, handleCommand: (NavCommand) -> Unit) {
    val navCommand by navigator.navCommandFlow.collectAsStateWithLifecycle()
    // Keyed on the command, so the handler runs again only when a different command arrives.
    LaunchedEffect(navCommand) {
        handleCommand(navCommand)
    }
}
