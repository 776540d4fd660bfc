package online.calsarex.client.android.login.vpneko

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

/**
 * Recomposes the EnterEmailTextField of one login flow, chosen by [variant].
 */
class EmailTextFieldContent(
    val modifier: Modifier,
    val email: String,
    val placeholderRes: Int,
    val isError: Boolean,
    val enabled: Boolean,
    val singleLine: Boolean,
    val onChange: Function1<String, Unit>,
    val onDone: Function0<Unit>,
    val changed: Int,
    val variant: Int,
) {
    /**
     * The three fields take their arguments in the same order: value, placeholder, isError,
     * enabled, the flag with a default, then the change and done callbacks.
     */
    @Composable
    fun Content() {
        // Every flow receives the same arguments, so all three EnterEmailTextField signatures must
        // stay in step.
        when (variant) {
            0 -> {
                EnterEmailTextField(modifier, email, placeholderRes, isError = isError, enabled = enabled, singleLine = singleLine, onValueChange = onChange, onGoNextRequested = onDone)
            }
            1 -> {
                online.calsarex.client.android.login.nazarlink.EnterEmailTextField(modifier, email, placeholderRes, isError = isError, enabled = enabled, readOnly = singleLine, onValueChange = onChange, onDone = onDone)
            }
            else -> {
                online.calsarex.client.android.login.peremen.EnterEmailTextField(modifier, email, placeholderRes, isError = isError, enabled = enabled, singleLine = singleLine, onValueChange = onChange, onDone = onDone)
            }
        }
    }
}
