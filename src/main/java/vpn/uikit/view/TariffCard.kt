/*
 * Stateless Compose pieces for the support dialog and the payment screen: a labelled QR code, a
 * full-width dialog hosting the support card, and a tariff card whose outline follows its
 * selection. Callers own selection and dismissal through the callbacks they pass in.
 */
package vpn.uikit.view

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import online.calsarex.client.android.support.SupportDialogCard
import online.calsarex.client.android.uikit.view.QrCodeImage

/** A label over the QR code of [qrData]. */
@Composable
fun SupportQrBlock(label: String, qrData: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(bottom = 8.dp))
        // weight(1f, fill = false) lets the QR code shrink into the space left under the label but
        // never stretches it to fill the column.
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
    // usePlatformDefaultWidth = false drops the platform's dialog width limit, so the card sets
    // its own width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        SupportDialogCard(chatwoot, chatwootUri, supportEmail, supportEmailUri, bot, deviceId, onDismiss).Content()
    }
}

/** A tariff the payment screen offers: name, price, the earlier price and a caption; outlined when selected. */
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
    // A selected card gets the primary colour on its 2 dp outline; others get tertiaryContainer.
    val borderColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiaryContainer
    // Modifier order matters: the border and click area cover the full card, and the 16 dp padding
    // comes last, so it only insets the texts.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(2.dp, borderColor, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Text(name, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onBackground)
        Text(currentPrice, style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.onBackground)
        Text(previousPrice, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // An empty caption adds no row, so the card gets shorter instead of showing a blank line.
        if (caption.isNotEmpty()) {
            Text(caption, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
        }
    }
}
