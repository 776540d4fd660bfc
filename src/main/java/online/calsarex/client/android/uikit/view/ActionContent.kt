/*
 * A composable lambda that turns one click action into a control chosen by classId. Some branches
 * hand the action to another composable. The rest compose a button inline, with the same action
 * as its onClick. Branches come in pairs: 2 and 3 use the logout dialog's positive
 * and negative strings, 6 and 7 the protocol-change dialog's confirm and dismiss strings, and 9
 * and the fallback are text buttons that differ only in label content.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.vpneko.client.android.R

import online.calsarex.client.android.main.vpneko.VPNekoPremiumAppliedNotificationScreen
import online.calsarex.client.android.profile.presentation.ErrorView
import online.calsarex.client.android.profile.presentation.LoginButton

class ActionContent(
    private val action: () -> Unit,
    private val classId: Int
) {

    @Composable
    operator fun invoke() {
        when(classId) {
            0 -> LanguageWidget(action)
            1 -> VPNekoPremiumAppliedNotificationScreen(action)
            2 -> {
                    // The corner radius comes from a dimension resource, so both accent buttons
                    // share one size.
                    AccentButton(
                        text = stringResource(R.string.profile_logout_dialog_positive_action),
                        cornerRadius = dimensionResource(R.dimen.accent_button_corner_radius),
                        onClick = action,
                    )
            }
            3 -> {
                    // The text color follows the theme's onSurface, so it changes with the active
                    // color scheme.
                    TransparentButton(
                        text = stringResource(R.string.profile_logout_dialog_negative_action),
                        textColor = MaterialTheme.colorScheme.onSurface,
                        onClick = action,
                    )
            }
            4 -> ErrorView(action)
            5 -> LoginButton(action)
            6 -> {
                    AccentButton(
                        text = stringResource(R.string.profile_protocol_change_dialog_confirm),
                        cornerRadius = dimensionResource(R.dimen.accent_button_corner_radius),
                        onClick = action,
                    )
            }
            7 -> {
                    TransparentButton(
                        text = stringResource(R.string.profile_protocol_change_dialog_dismiss),
                        textColor = MaterialTheme.colorScheme.onSurface,
                        onClick = action,
                    )
            }
            8 -> ProfileWidget(action)
            9 -> {
                    // The label composable comes from openSettingsButtonLabel; the fallback differs only
                    // in using dismissSettingsButtonLabel.
                    TextButton(
                        onClick = action,
                        content = openSettingsButtonLabel,
                    )
            }
            else -> {
                // Any classId above 9, or any negative one, lands here.
                    TextButton(
                        onClick = action,
                        content = dismissSettingsButtonLabel,
                    )
            }
        }
    }
}
