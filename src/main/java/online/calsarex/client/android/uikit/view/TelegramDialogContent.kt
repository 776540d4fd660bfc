/*
 * Fills a dialog's column with a centred title naming the channel handle, a row with a QR code for
 * the handle's t.me link beside a scan hint, and a full-width close button that calls onClose.
 * classId only switches the string resources and the close button's styling; the layout is the
 * same in both branches. content has a ColumnScope receiver, so it has to run inside a Column,
 * which is also what makes Modifier.weight available.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.vpneko.client.android.R

/**
 * All three properties are vals fixed at construction, so content takes the same branch on every
 * recomposition.
 */
public class TelegramDialogContent(
  public val channelHandle: String,
  public val onClose: () -> Unit,
  public val classId: Int,
) {
  // 0 shows the bot dialog content, any other value the channel dialog content
  public val content: @Composable ColumnScope.() -> Unit = {
    when (classId) {
      0 -> {
        // The title has no bottom padding; the 16 dp padding around the QR code in the row below
        // supplies that gap.
        Text(text = stringResource(R.string.tg_bot_dialog_title, channelHandle)
          , modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth()
          , style = MaterialTheme.typography.headlineSmall, color =
            MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Center)
        // The weight gives this row the column height left over after the title and button. This
        // keeps the button at the bottom.
        Row(modifier = Modifier.weight(1.0f)) {
          QrCodeImage("https://t.me/" + channelHandle, Modifier.padding(16.dp))
          // fillMaxWidth lets the hint take the row width the QR code leaves, and it is centred
          // against the image's height.
          Text(text = stringResource(R.string.tg_bot_dialog_scan_qr)
            , modifier = Modifier.padding(end = 16.dp).fillMaxWidth().align(Alignment.CenterVertically)
            , style = MaterialTheme.typography.bodyLarge, color =
              MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Center)
        }
        // Only the bot variant marks its button as secondary with the primary color. The channel
        // variant keeps the AccentButton defaults.
        AccentButton(text = stringResource(R.string.tg_bot_dialog_close)
          , color = MaterialTheme.colorScheme.primary
          , modifier = Modifier.fillMaxWidth().padding(16.dp, 16.dp, 16.dp, 16.dp), onClick = {
            onClose()
          }
          , isSecondary = true)
      }
      else -> {
        // Same layout as branch 0, but with the channel strings.
        Text(text = stringResource(R.string.tg_channel_dialog_title, channelHandle)
          , modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth()
          , style = MaterialTheme.typography.headlineSmall, color =
            MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Center)
        Row(modifier = Modifier.weight(1.0f)) {
          QrCodeImage("https://t.me/" + channelHandle, Modifier.padding(16.dp))
          Text(text = stringResource(R.string.tg_channel_dialog_scan_qr)
            , modifier = Modifier.padding(end = 16.dp).fillMaxWidth().align(Alignment.CenterVertically)
            , style = MaterialTheme.typography.bodyLarge, color =
              MaterialTheme.colorScheme.onBackground, textAlign = TextAlign.Center)
        }
        AccentButton(text = stringResource(R.string.tg_channel_dialog_close)
          , modifier = Modifier.fillMaxWidth().padding(16.dp, 16.dp, 16.dp, 16.dp), onClick = {
            onClose()
          })
      }
    }
  }
}
