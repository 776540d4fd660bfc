/*
 * Draws the key login screen and holds the code form and event handling that other screens reuse.
 * Input leaves only as MagicCodeAction values through onAction, while MagicCodeState and the event
 * come in from the caller. MagicCodeEventEffect runs the shared toast handling and then opens the
 * key bot or the Telegram channel through the hosting activity.
 */
package online.calsarex.client.android.login

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.SingleActivity

/** Key login: a `vpn://` key or a raw AWG config, with links to the key bot, support and Telegram. */
@Composable
fun EnterMagicCodeScreen(state: MagicCodeState, event: Event, modifier: Modifier, onAction: (MagicCodeAction) -> Unit) {
    MagicCodeEventEffect(event)
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.enter_magic_code_title), style = MaterialTheme.typography.titleMedium)
        // singleLine is false, so a raw config that spans several lines can be pasted whole.
        MagicCodeForm(state, R.string.enter_magic_code_placeholder, singleLine = false, onAction = onAction)
        Row {
            TextButton(onClick = { onAction(MagicCodeAction.OpenKeyBot) }) { Text(stringResource(R.string.enter_magic_code_key_bot_button)) }
            TextButton(onClick = { onAction(MagicCodeAction.OpenSupportFeature) }) { Text(stringResource(R.string.login_support_button_label)) }
            TextButton(onClick = { onAction(MagicCodeAction.OpenTgChannel) }) { Text(stringResource(R.string.login_telegram_button_label)) }
        }
    }
}

/** Code field, error and Continue shared by the key and Sotka screens. */
@Composable
internal fun MagicCodeForm(state: MagicCodeState, labelRes: Int, singleLine: Boolean, onAction: (MagicCodeAction) -> Unit) {
    OutlinedTextField(
        value = state.code,
        onValueChange = { onAction(MagicCodeAction.EditCode(it)) },
        modifier = Modifier.fillMaxWidth(),
        enabled = !state.loading,
        label = { Text(stringResource(labelRes)) },
        isError = state.error != null,
        supportingText = state.error?.let { { Text(stringResource(it)) } },
        singleLine = singleLine,
    )
    // While loading, the spinner replaces Continue and the field is disabled, so the same code
    // cannot be sent twice from here.
    if (state.loading) {
        CircularProgressIndicator()
    } else {
        // Continue has no enabled check, so even an empty code is passed on. Checking it is left
        // to whatever handles NavToMain.
        Button(onClick = { onAction(MagicCodeAction.NavToMain(state.code)) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.enter_code_continue_button_label))
        }
    }
}

/** Toasts, and the Telegram key bot / channel opened by the hosting SingleActivity. */
@Composable
internal fun MagicCodeEventEffect(event: Event) {
    LoginEventEffect(event)
    // The cast gives null when any other activity hosts the screen, and the key bot and channel
    // events are then ignored.
    val activity = LocalActivity.current as? SingleActivity
    // Keyed on the event, so each new event value opens the bot or channel once. Toasts are left
    // to LoginEventEffect above.
    LaunchedEffect(event) {
        when (event) {
            Event.OpenKeyBot -> activity?.openKeyBot()
            Event.OpenTgChannel -> activity?.openTgChannel()
            else -> Unit
        }
    }
}
