package online.calsarex.client.android.login.vpneko

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2
import online.calsarex.client.android.login.nazarlink.NazarlinkEnterCodeScreenKt
import online.calsarex.client.android.login.peremen.PeremenEnterCodeScreenKt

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
) : Function2<GapComposer, Int, Unit> {
    /**
     * The incoming changed argument is not used; the flags captured at construction, with bit 0
     * set, are passed on instead.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        val i = Updater.updateChangedFlags(this.changed or 1)

        // Every flow receives the same arguments, so all three EnterEmailTextField signatures must
        // stay in step.
        when (variant) {
            0 -> {
                VPNekoEnterCodeScreenKt.EnterEmailTextField(modifier, email, labelResId, loading, inviteCodeHasError, inviteCodeCorrect, onChange, onClick, composer, i)
            }
            1 -> {
                NazarlinkEnterCodeScreenKt.EnterEmailTextField(modifier, email, labelResId, loading, inviteCodeHasError, inviteCodeCorrect, onChange, onClick, composer, i)
            }
            else -> {
                PeremenEnterCodeScreenKt.EnterEmailTextField(modifier, email, labelResId, loading, inviteCodeHasError, inviteCodeCorrect, onChange, onClick, composer, i)
            }
        }
    }
}
