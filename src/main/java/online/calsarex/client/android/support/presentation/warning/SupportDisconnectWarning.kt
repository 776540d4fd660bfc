package online.calsarex.client.android.support.presentation.warning

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.window.Dialog
import awg.feature.changeserver.presentation.TwoActionContent

/** Asks to disconnect before support while the tunnel is up: confirm disconnects, dismiss closes. */
@Composable
fun SupportDisconnectWarning(isConnected: Boolean, onDismiss: () -> Unit, onDisconnect: () -> Unit) {
    if (isConnected) {
        Dialog(onDismissRequest = onDismiss) {
            // The Java card lambda (id 6) draws the warning in a padded card: back (first) dismisses,
            // confirm (second) disconnects.
            TwoActionContent(onDismiss, onDisconnect).invoke(currentComposer, 0)
        }
    }
}
