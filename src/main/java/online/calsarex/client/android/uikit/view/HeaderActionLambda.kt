/*
 * A composable lambda that turns one click action into a control chosen by classId. Some branches
 * hand the action to another composable with a changed mask of 1. The rest compose a button
 * inline, with the same action as its onClick, after the usual low-bit check that lets an
 * unchanged call skip its group. Branches come in pairs: 2 and 3 use the logout dialog's positive
 * and negative strings, 6 and 7 the protocol-change dialog's confirm and dismiss strings, and 9
 * and the fallback are text buttons that differ only in label content.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.vpneko.client.android.R

import online.calsarex.client.android.main.vpneko.VPNekoPremiumAppliedNotificationScreen
import online.calsarex.client.android.profile.presentation.ErrorView
import online.calsarex.client.android.profile.presentation.LoginButton

class HeaderActionLambda(
    private val action: () -> Unit,
    private val classId: Int
) : (GapComposer, Int) -> Unit {

    /**
     * Only the inline branches read intVal; the forwarding branches ignore it.
     */
    override fun invoke(composer: GapComposer, intVal: Int) {
        when(classId) {
            0 -> LanguageWidget(action, composer, Updater.updateChangedFlags(1))
            1 -> VPNekoPremiumAppliedNotificationScreen(action, composer, Updater.updateChangedFlags(1))
            2 -> {
                // Composes when the low two bits of intVal differ from 2, as with intVal 0 or 3.
                // With 2, the button group is skipped and keeps its earlier content.
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    // The corner radius comes from a dimension resource, so both accent buttons
                    // share one size.
                    AccentButton(
                        text = stringResource(R.string.profile_logout_dialog_positive_action),
                        cornerRadius = dimensionResource(R.dimen.accent_button_corner_radius),
                        onClick = action,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    // The text color follows the theme's onSurface, so it changes with the active
                    // color scheme.
                    TransparentButton(
                        text = stringResource(R.string.profile_logout_dialog_negative_action),
                        textColor = MaterialTheme.colorScheme.onSurface,
                        onClick = action,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> ErrorView(action, composer, Updater.updateChangedFlags(1))
            5 -> LoginButton(action, composer, Updater.updateChangedFlags(1))
            6 -> {
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    AccentButton(
                        text = stringResource(R.string.profile_protocol_change_dialog_confirm),
                        cornerRadius = dimensionResource(R.dimen.accent_button_corner_radius),
                        onClick = action,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    TransparentButton(
                        text = stringResource(R.string.profile_protocol_change_dialog_dismiss),
                        textColor = MaterialTheme.colorScheme.onSurface,
                        onClick = action,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> ProfileWidget(action, composer, Updater.updateChangedFlags(1))
            9 -> {
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    // The label composable comes from textButtonLabel1; the fallback differs only
                    // in using textButtonLabel2.
                    TextButton(
                        onClick = action,
                        content = textButtonLabel1,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId above 9, or any negative one, lands here.
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    TextButton(
                        onClick = action,
                        content = textButtonLabel2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
