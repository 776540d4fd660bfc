/*
 * Compose screen for entering the login code. It renders EnterCodeState and turns each edit or tap
 * into an EnterCodeAction for the caller, holding no state of its own. LoginEventEffect handles
 * the passed event before anything is drawn.
 */
package online.calsarex.client.android.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.core.Event

/** Code step of the default login flow: code, countdown to resend, change email (back). */
@Composable
fun EnterCodeScreen(state: EnterCodeState, event: Event, onAction: (EnterCodeAction) -> Unit) {
    LoginEventEffect(event)
    // Submitting needs a non-blank code, no code error and no request running; the button and the
    // keyboard's Done action both check this.
    val canContinue = state.code.isNotBlank() && state.codeError == null && !state.isLoading
    // Captures the email and code from this composition's state.
    val submit = { onAction(EnterCodeAction.NavToMain(state.email, state.code)) }
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.enter_code_screen_title), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.enter_code_screen_message, state.email), style = MaterialTheme.typography.bodyMedium)
        // Each edit goes out as EditCode. The field shows state.code, so its text changes only
        // when the state does.
        OutlinedTextField(
            value = state.code,
            onValueChange = { onAction(EnterCodeAction.EditCode(it)) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isLoading,
            label = { Text(stringResource(R.string.enter_code_placeholder)) },
            isError = state.codeError != null,
            supportingText = state.codeError?.let {
                {
                    // Picks the message from codeError: LENGTH_ERROR and VALIDATION each have
                    // their own string.
                    Text(
                        when (it) {
                            EnterCodeState.CodeErrorType.LENGTH_ERROR -> stringResource(R.string.enter_code_length_error_message)
                            EnterCodeState.CodeErrorType.VALIDATION -> stringResource(R.string.enter_code_validation_error_message)
                        }
                    )
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { if (canContinue) submit() }),
            singleLine = true,
        )
        // A general error from a string resource, shown apart from the field's own code error.
        state.errorRes?.let {
            Text(stringResource(it), color = MaterialTheme.colorScheme.error)
        }
        // While loading, a spinner takes the button's place, so a second submit can't start.
        if (state.isLoading) {
            CircularProgressIndicator()
        } else {
            Button(onClick = submit, enabled = canContinue, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.enter_code_continue_button_label))
            }
        }
        // Resend stays hidden while the counter is positive; zero or a negative count shows the
        // button.
        if (state.retryCounter > 0) {
            // Splits the seconds into minutes and seconds, so 125 gives 2 and 5.
            Text(stringResource(R.string.enter_code_resend_code_timer, state.retryCounter / 60, state.retryCounter % 60))
        } else {
            TextButton(onClick = { onAction(EnterCodeAction.Retry(state.email)) }) {
                Text(stringResource(R.string.enter_code_resend_code_button))
            }
        }
        // The change-email button sends NavBack, not ChangeEmail.
        TextButton(onClick = { onAction(EnterCodeAction.NavBack) }) {
            Text(stringResource(R.string.enter_code_change_email_button))
        }
    }
}
