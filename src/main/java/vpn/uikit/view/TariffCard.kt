package vpn.uikit.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import online.calsarex.client.android.support.SupportDialogLambda
import online.calsarex.client.android.uikit.view.QrCodeImage

/** A label over the QR code of [qrData]. */
@Composable
fun SupportQrBlock(label: String, qrData: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(bottom = 8.dp))
        QrCodeImage(qrData, Modifier.weight(1f, fill = false))
    }
}

/** The TV support dialog: QR codes of the Chatwoot chat, the support email and the Telegram bot. */
@Composable
fun SupportDialog(
    chatwoot: String,
    chatwootUri: String,
    supportEmail: String,
    supportEmailUri: String,
    bot: String,
    deviceId: String,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        SupportDialogLambda(chatwoot, chatwootUri, supportEmail, supportEmailUri, bot, deviceId, onDismiss).Content()
    }
}
