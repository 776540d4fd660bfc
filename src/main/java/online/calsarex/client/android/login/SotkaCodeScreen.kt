/*
 * Lays out a full-size column with a title, a single-line code form and a support button, all fed
 * by the caller's state and event. Every user action is handed to onAction rather than handled
 * here.
 */
package online.calsarex.client.android.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.core.Event

/** Sotka (FRANCE) code login: one code field driven by the key login view model. */
@Composable
fun SotkaCodeScreen(state: MagicCodeState, event: Event, modifier: Modifier, onAction: (MagicCodeAction) -> Unit) {
    // Called before the layout on every recomposition, with the current event.
    MagicCodeEventEffect(event)
    // 16 dp padding around the column and a 12 dp gap between its three children.
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.enter_code_screen_title), style = MaterialTheme.typography.titleMedium)
        MagicCodeForm(state, R.string.enter_code_placeholder, singleLine = true, onAction = onAction)
        // This button sends OpenSupportFeature.
        TextButton(onClick = { onAction(MagicCodeAction.OpenSupportFeature) }) { Text(stringResource(R.string.login_support_button_label)) }
    }
}
