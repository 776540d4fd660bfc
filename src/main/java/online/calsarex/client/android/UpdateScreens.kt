package online.calsarex.client.android

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.window.Dialog

/** Blocks the app until it is updated: the server's message and Update. */
@Composable
fun UpdateRequiredScreen(modifier: Modifier, message: String, onUpdate: () -> Unit) {
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    Box(modifier) {
        FlagContent(message, isLandscape, onUpdate)(null, null)
    }
}

/** Offers an update over the app: Update opens the link, Later dismisses. */
@Composable
fun UpdateAvailableDialog(message: String, onUpdate: () -> Unit, onNotNow: () -> Unit) {
    Dialog(onDismissRequest = onNotNow) {
        UpdateDialogContent(message, onUpdate, onNotNow)(null, null)
    }
}
