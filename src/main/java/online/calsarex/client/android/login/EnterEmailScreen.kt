/*
 * Draws the email step of the default login flow and shows the toasts that come with its events.
 * The screen only reads EnterEmailState and reports every edit and press through onAction as an
 * EnterEmailAction. The caller's view model must feed a new state back, so the fields show only
 * what the state holds. LoginEventEffect is shared, because the magic code screens call it too.
 */
package online.calsarex.client.android.login

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.core.Event

/** Shows a toast event of a login view model. */
@Composable
internal fun LoginEventEffect(event: Event) {
    val context = LocalContext.current
    // Keyed on the event, so a toast shows once for each new event value, and recomposing with an
    // equal event does not show it again.
    LaunchedEffect(event) {
        // Any event other than Event.Toast is ignored here.
        if (event is Event.Toast) Toast.makeText(context, event.messageRes, Toast.LENGTH_SHORT).show()
    }
}

/** Email step of the default login flow (products without brand screens). */
@Composable
fun EnterEmailScreen(state: EnterEmailState, event: Event, onAction: (EnterEmailAction) -> Unit) {
    LoginEventEffect(event)
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.enter_email_screen_title), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.enter_email_screen_message), style = MaterialTheme.typography.bodyMedium)
        // Shared by the Done key and the button, so both send the email and guest flag of the
        // state from the latest composition.
        val send = { onAction(EnterEmailAction.NavToCode(state.email, state.isGuest)) }
        OutlinedTextField(
            value = state.email,
            onValueChange = { onAction(EnterEmailAction.EditEmail(it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isLoading,
            label = { Text(stringResource(R.string.enter_email_placeholder)) },
            isError = state.emailErrorRes != null && state.email.isNotBlank(),
            supportingText = state.emailErrorRes?.takeIf { state.email.isNotBlank() }?.let { { Text(stringResource(it)) } },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { if (state.isButtonEnabled) send() }),
            singleLine = true,
        )
        // Shown only when the state asks for it. This screen never sends inviteCode itself; it
        // only reports edits to it.
        if (state.isInviteCodeVisible) {
            OutlinedTextField(
                value = state.inviteCode,
                onValueChange = { onAction(EnterEmailAction.EditInviteCode(it)) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.isLoading,
                label = { Text(stringResource(R.string.login_invite_code_placeholder)) },
                singleLine = true,
            )
        }
        // Invite errors show even when the invite field is hidden, and unlike the email error they
        // do not wait for input.
        state.inviteErrorRes?.let {
            Text(stringResource(it), color = MaterialTheme.colorScheme.error)
        }
        // While loading, the spinner replaces the button and the fields are disabled, so the
        // request cannot be started twice from here.
        if (state.isLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = send, enabled = state.isButtonEnabled, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.enter_email_send_code_button_label))
            }
        }
        Row {
            TextButton(onClick = { onAction(EnterEmailAction.OpenSupportFeature) }) {
                Text(stringResource(R.string.login_support_button_label))
            }
            TextButton(onClick = { onAction(EnterEmailAction.OpenTgChannel) }) {
                Text(stringResource(R.string.login_telegram_button_label))
            }
        }
    }
}
