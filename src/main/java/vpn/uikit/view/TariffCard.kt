package vpn.uikit.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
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

/** One tariff: its name and price, the price per month and the discount caption; outlined in the accent while selected. */
@Composable
fun TariffCard(
    name: String,
    currentPrice: String,
    previousPrice: String,
    caption: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    OutlinedCard(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) colors.primary else colors.outline),
    ) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(name, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
                Text(previousPrice, style = MaterialTheme.typography.bodySmall)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(currentPrice, style = MaterialTheme.typography.titleMedium)
                if (caption.isNotEmpty()) Text(caption, style = MaterialTheme.typography.bodySmall, color = colors.primary)
            }
        }
    }
}
