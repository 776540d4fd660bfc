/*
 * Draws the TV quick login screen from QuickLoginState alone and reports its three buttons as
 * QuickLoginAction values. The countdown is whatever secondsLeft the caller supplies.
 */
package online.calsarex.client.android.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R

/** TV quick login: the code to confirm elsewhere, its countdown, and the way to the email login. */
@Composable
fun QuickLoginScreen(state: QuickLoginState, onAction: (QuickLoginAction) -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.quick_login_title), style = MaterialTheme.typography.titleMedium)
        Text(state.code, style = MaterialTheme.typography.displayMedium)
        // Splits the seconds into minutes and seconds for the formatted string: 125 gives 2 and 5.
        // Kotlin division truncates toward zero, so -5 gives 0 and -5.
        Text(stringResource(R.string.quick_login_timer, state.secondsLeft / 60, state.secondsLeft % 60))
        // Each button only reports an action; going to the email login or opening support is left
        // to the view model.
        Row {
            TextButton(onClick = { onAction(QuickLoginAction.NavToEmail) }) { Text(stringResource(R.string.quick_login_email_button)) }
            TextButton(onClick = { onAction(QuickLoginAction.OpenSupportFeature) }) { Text(stringResource(R.string.login_support_button_label)) }
            TextButton(onClick = { onAction(QuickLoginAction.OpenTgChannel) }) { Text(stringResource(R.string.login_telegram_button_label)) }
        }
    }
}
