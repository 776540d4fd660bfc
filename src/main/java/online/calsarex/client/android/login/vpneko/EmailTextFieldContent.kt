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
    val labelResId: Int,
    val loading: Boolean,
    val inviteCodeHasError: Boolean,
    val inviteCodeCorrect: Boolean,
    val onChange: Function1<String, Unit>,
    val onClick: Function0<Unit>,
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
                EnterEmailTextField(modifier, email, labelResId, isError = loading, enabled = inviteCodeHasError, singleLine = inviteCodeCorrect, onValueChange = onChange, onGoNextRequested = onClick)
            }
            1 -> {
                online.calsarex.client.android.login.nazarlink.EnterEmailTextField(modifier, email, labelResId, isError = loading, enabled = inviteCodeHasError, readOnly = inviteCodeCorrect, onValueChange = onChange, onDone = onClick)
            }
            else -> {
                online.calsarex.client.android.login.peremen.EnterEmailTextField(modifier, email, labelResId, isError = loading, enabled = inviteCodeHasError, singleLine = inviteCodeCorrect, onValueChange = onChange, onDone = onClick)
            }
        }
    }
}
