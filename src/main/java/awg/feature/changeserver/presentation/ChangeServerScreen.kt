/*
 * Draws the change-server screen from a ChangeServerScreenState and reports button taps as
 * ChangeServerAction values to the given handler. ChangeServerScreen picks one of three bodies,
 * and the offer and error bodies each end in a close button. The last three helpers give Java
 * callers plain-value forms of padding, rounded shape and card colours.
 */
package awg.feature.changeserver.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CardColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R

/** The change-server screen: a spinner while a call runs, the error content, or the offer. */
@Composable
fun ChangeServerScreen(state: ChangeServerScreenState, onAction: (ChangeServerAction) -> Unit) {
    // The Scaffold's inner padding is applied to the Box so the centred content stays clear of the
    // insets Scaffold reports.
    Scaffold(containerColor = MaterialTheme.colorScheme.background) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // Order matters here: isLoading is checked first, so a state that is both loading and
            // failed shows only the spinner. With the defaults, where isLoading is true, the
            // screen opens on the spinner.
            when {
                state.isLoading -> CircularProgressIndicator()
                // The lambdas are positional: the first is onClose and the second is onSupport, so
                // swapping them would swap what the two buttons do.
                state.isError -> ErrorChangeServerContent(
                    { onAction(ChangeServerAction.Close) },
                    { onAction(ChangeServerAction.Support) },
                )
                else -> ChangeServerScreenContent(state, onAction)
            }
        }
    }
}

@Composable
fun ChangeServerScreenContent(state: ChangeServerScreenState, onAction: (ChangeServerAction) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.change_server_title), style = MaterialTheme.typography.titleLarge)
        // isChanged wins over availability, so after a successful change the success text shows
        // even though isChangeServerAvailable is still true.
        val message = when {
            state.isChanged -> R.string.change_server_success_message
            state.isChangeServerAvailable -> R.string.change_server_available_message
            else -> R.string.change_server_unavailable_message
        }
        Text(stringResource(message), style = MaterialTheme.typography.bodyMedium)
        // The change button appears only while a change is offered and not yet done. For example,
        // available=true with changed=true hides it and leaves only Close.
        if (state.isChangeServerAvailable && !state.isChanged) {
            Button(onClick = { onAction(ChangeServerAction.ChangeServer) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.change_server_button_label))
            }
        }
        OutlinedButton(onClick = { onAction(ChangeServerAction.Close) }, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.change_server_close_button_label))
        }
    }
}

/** A call failed: close, or write to support. */
@Composable
fun ErrorChangeServerContent(onClose: () -> Unit, onSupport: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.change_server_error_message), style = MaterialTheme.typography.bodyMedium)
        // Support is the filled primary button here, with Close as the outlined secondary button
        // below it.
        Button(onClick = onSupport, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.change_server_support_button_label))
        }
        OutlinedButton(onClick = onClose, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.change_server_close_button_label))
        }
    }
}

/*
 * Java-callable forms for TwoActionContent: Java source cannot name the
 * Dp- and Color-mangled Compose API, so these take plain values and make the same calls.
 */

/** modifier.padding(all.dp) */
fun paddingDp(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

/** RoundedCornerShape(radius.dp) */
fun roundedCornerShapeDp(radius: Float): Shape = RoundedCornerShape(radius.dp)

/** The theme's background as both container colours and onBackground as both content colours. */
@Composable
fun backgroundCardColors(): CardColors = MaterialTheme.colorScheme.run {
    // CardColors takes container, content, disabled container and disabled content colours in that
    // order, so the card looks the same whether it is enabled or not.
    CardColors(background, onBackground, background, onBackground)
}
