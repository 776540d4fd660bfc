package online.calsarex.client.android.login.vpneko

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R

/**
 * Row with a warning icon and the email validation error message, emitted only while [showError] is set.
 *
 * [variant] 0 keeps the icon's own colours; any other value tints icon and text alike.
 */
class EmailValidationErrorContent(
    val variant: Int,
    val showError: Boolean,
) {
    @Composable
    fun Content() {
        // Read once so that the shown and the empty state depend on the same value through the
        // whole call.
        val showErrorSnapshot = showError
        when (variant) {
            0 -> {
                if (showErrorSnapshot) {
                    Row(verticalAlignment = Alignment.Top) {
                        // Color.Unspecified leaves the icon's own colours.
                        Icon(painterResource(R.drawable.ic_warning), null, tint = Color.Unspecified)
                        val s = stringResource(R.string.enter_email_validation_error_message)
                        val l = Color(4294912329L)
                        // The 8dp start padding separates the message from the icon.
                        Text(s, Modifier.padding(start = 8.dp), color = l)
                    }
                }
            }
            else -> {
                if (showErrorSnapshot) {
                    Row(verticalAlignment = Alignment.Top) {
                        // Icon and text use the same colour literal, so change both together.
                        Icon(painterResource(R.drawable.ic_warning), null, tint = Color(4294719805L))
                        val s = stringResource(R.string.enter_email_validation_error_message)
                        val l = Color(4294719805L)
                        Text(s, Modifier.padding(start = 8.dp), color = l)
                    }
                }
            }
        }
    }
}
