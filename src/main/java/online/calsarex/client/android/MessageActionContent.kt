/*
 * Stores a message, a callback and a Modifier, and when invoked as a composable passes all three
 * to one of three screens chosen by classId. The four-argument constructor always picks classId 2,
 * which reaches the TgChannelDialog branch. The five-argument constructor takes classId from the
 * caller.
 */
package online.calsarex.client.android

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import online.calsarex.client.android.main.vpneko.AdsBottomBar
import online.calsarex.client.android.uikit.view.TgChannelDialog

// Recomposes one of several content functions, selected by classId.
class MessageActionContent {
    /**
     * 0 selects UpdateRequiredScreen, 1 selects AdsBottomBar, and any other value selects
     * TgChannelDialog.
     */
    val classId: Int
    val f0: String
    val f1: Function0<Unit>
    val f2: Modifier

    constructor(message: String, modifier: Modifier, onClick: Function0<Unit>, unused: Int) {
        classId = 2
        f0 = message
        f2 = modifier
        f1 = onClick
    }

    constructor(unused: Int, classId: Int, modifier: Modifier, message: String, onClick: Function0<Unit>) {
        this.classId = classId
        f0 = message
        f1 = onClick
        f2 = modifier
    }

    @Composable
    operator fun invoke(p0: Any?, p1: Any?) {
        // The one callback in f1 becomes onUpdate, onOpenSubscription or onOpenTg, depending on
        // the branch.
        val onDismiss = f1
        val modifier = f2
        val message = f0
        when (classId) {
            0 -> UpdateRequiredScreen(
                modifier = modifier,
                message = message,
                onUpdate = onDismiss,
            )

            1 -> AdsBottomBar(
                modifier = modifier,
                message = message,
                onOpenSubscription = onDismiss,
            )

            else -> TgChannelDialog(
                modifier = modifier,
                message = message,
                onOpenTg = onDismiss,
            )
        }
    }
}
