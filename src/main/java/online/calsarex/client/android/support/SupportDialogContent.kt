/*
 * Lays out the support dialog body: a title, three QR blocks for the chat, email and Telegram
 * contacts, then a button row. Each label is a string resource formatted with its matching
 * argument. Each QR block shows constructor data, except Telegram's, which is built from the
 * username and start value. Both buttons run onBack.
 */
package online.calsarex.client.android.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vpneko.client.android.R
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.SecondButton
import vpn.uikit.view.SupportQrBlock

class SupportDialogContent(
    val chatwootLabelArg: String,
    val chatwootQrData: String,
    val emailLabelArg: String,
    val emailQrData: String,
    val telegramUsername: String,
    val telegramStart: String,
    val onBack: Function0<Unit>,
) {

    @Composable
    fun Content(column: ColumnScope) {
        // Column holding the title, the three QR blocks and the button row.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            val title = stringResource(R.string.support_tv_dialog_title)
            val titleStyle: TextStyle = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight(500)
            )
            // The 64dp start inset matches the QR blocks below, so the title and the blocks share
            // a left edge.
            Text(title, modifier = Modifier.padding(start = 64.dp, bottom = 14.dp), style = titleStyle)

            val chatwootLabel = stringResource(R.string.support_tv_dialog_chatwoot_qr_label, chatwootLabelArg)
            // weight exists only on ColumnScope, so this Column's scope is kept to build the
            // weighted modifiers.
            val columnScope = this
            // With weight 1 and fill true on all three blocks, they split the height left after
            // the title and button row. For example, 360dp left gives each block 120dp.
            val chatwootModifier: Modifier = with(columnScope) { Modifier.weight(1.0f, true) }.padding(start = 64.dp)
            SupportQrBlock(chatwootLabel, chatwootQrData, chatwootModifier)

            val emailLabel = stringResource(R.string.support_tv_dialog_email_qr_label, emailLabelArg)
            val emailModifier: Modifier = with(columnScope) { Modifier.weight(1.0f, true) }.padding(start = 64.dp)
            SupportQrBlock(emailLabel, emailQrData, emailModifier)

            // The array holds exactly the username, a non-null String, so requireNoNulls passes
            // and the spread gives the format a single argument.
            val telegramLabelArgs = arrayOfNulls<Any>(1)
            val username = telegramUsername
            telegramLabelArgs[0] = username
            // The QR data joins the username and telegramStart into a Telegram link with a start
            // query parameter; neither value is encoded before joining.
            SupportQrBlock(
                stringResource(R.string.support_tv_dialog_telegram_qr_label, *telegramLabelArgs.requireNoNulls()),
                "https://t.me/" + username + "?start=" + telegramStart,
                with(columnScope) { Modifier.weight(1.0f, true) }.padding(start = 64.dp)
            )

            // Row with the back and done buttons.
            val rowPadding: Modifier = Modifier.padding(start = 14.dp, end = 14.dp, bottom = 14.dp)
            // The start and end padding remove 28dp of width, and the two weight-1 buttons share
            // what is left after the 8dp spacer. For example, a 400dp row leaves 372dp, minus 8dp
            // gives 182dp per button.
            Row(rowPadding, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

            val backLabel = stringResource(R.string.support_tv_dialog_back_button_label)
            val backModifier: Modifier = Modifier.weight(1.0f)
            // dimensionResource returns a Dp; its value is unwrapped and rewrapped below, giving
            // the same size.
            val backCornerRadius = dimensionResource(R.dimen.second_button_corner_radius).value
            val backCorner = Dp(backCornerRadius)
            // The same callback goes to both buttons, so Done behaves like Back.
            val action = onBack
            SecondButton(text = backLabel, modifier = backModifier, roundedSize = backCorner, onClick = action)
            Spacer(Modifier.width(8.dp))
            val doneLabel = stringResource(R.string.support_tv_dialog_done_button_label)
            val doneModifier: Modifier = Modifier.weight(1.0f)
            val doneCornerRadius = dimensionResource(R.dimen.accent_button_corner_radius)
            // Here the resource's Dp is passed directly, without the unwrapping used for the back
            // button.
            AccentButton(text = doneLabel, modifier = doneModifier, cornerRadius = doneCornerRadius, onClick = action)
            }
        }
    }
}
