/*
 * Forwards one action to TgWidget when classId is 0, or to ProfileTelegramWidget otherwise; the
 * incoming int is ignored.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import online.calsarex.client.android.profile.presentation.ProfileTelegramWidget

class HeaderWidgetLambda(private val action: () -> Unit, private val flags: Int, private val classId: Int) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, p2: Int) {
        when(classId) {
            // Here flags goes in as TgWidget's trailing argument, but below it becomes the changed
            // mask with bit 0 set.
            0 -> TgWidget(action, composer, Updater.updateChangedFlags(1), flags)
            else -> ProfileTelegramWidget(action, composer, Updater.updateChangedFlags(flags or 1))
        }
    }
}
