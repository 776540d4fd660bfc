/*
 * Builds the phone support screen and its contact-button column. CommonSupportScreen works out a
 * TV flag from the current configuration. It wraps a CommonSupportScreenBody in a scaffold and
 * turns back into SupportAction.BackAction, and the body decides whether SupportContactButtons are
 * drawn.
 */
package online.calsarex.client.android.support.presentation.support

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.uikit.view.AccentButton

/** The phone support screen: the support code or debug data, then the contact buttons. */
@Composable
fun CommonSupportScreen(state: CommonSupportScreenState, onAction: (SupportAction) -> Unit) {
    // Only the UI mode type bits are compared, so night-mode bits in uiMode don't change the
    // result. isTv is true only for the television type, and then the body leaves out the contact
    // buttons.
    val isTv = LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK ==
        Configuration.UI_MODE_TYPE_TELEVISION
    Scaffold(containerColor = MaterialTheme.colorScheme.background) { padding ->
        CommonSupportScreenBody({ onAction(SupportAction.BackAction) }, onAction, state, isTv).Content(padding)
    }
}

/** Telegram and mail contacts, and back. */
@Composable
fun SupportContactButtons(modifier: Modifier, onBack: () -> Unit, onTelegram: () -> Unit, onMail: () -> Unit) {
    // The buttons stack with 8 dp between them: Telegram as the accent button, then mail, then
    // back.
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AccentButton(text = stringResource(R.string.support_contact_telegram_button_label), onClick = onTelegram)
        OutlinedButton(onClick = onMail, modifier = Modifier) {
            Text(stringResource(R.string.support_contact_mail_button_label))
        }
        TextButton(onClick = onBack) {
            Text(stringResource(R.string.support_contact_back_button_label))
        }
    }
}
