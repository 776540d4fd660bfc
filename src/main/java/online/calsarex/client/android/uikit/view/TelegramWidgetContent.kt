/*
 * Forwards one action to TgWidget when classId is 0, or to ProfileTelegramWidget otherwise.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater

import online.calsarex.client.android.profile.presentation.ProfileTelegramWidget

class TelegramWidgetContent(private val action: () -> Unit, private val flags: Int, private val classId: Int) {
    @Composable
    operator fun invoke() {
        when(classId) {
            0 -> TgWidget(action)
            else -> ProfileTelegramWidget(action)
        }
    }
}
