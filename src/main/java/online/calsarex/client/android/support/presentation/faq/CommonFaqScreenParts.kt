/*
 * Renders three pieces of the common FAQ screen behind one content function, and classId
 * picks which one: 0 draws the FAQ list inside the scaffold padding, 1 draws the main accent
 * button in the given modifier, and any other value draws a secondary tertiary button. All three
 * read the same CommonFaqScreenState and send clicks through the same onAction callback. The
 * accent and tertiary bodies split the two buttons between them, so the support button appears at
 * most once. It takes the accent slot when server change is off, and it drops to the tertiary slot
 * when both flags are on.
 */
package online.calsarex.client.android.support.presentation.faq

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.TertiaryButton
import vpn.uikit.view.FaqList

/**
 * state and onAction are captured once per instance, and classId is fixed at construction, so one
 * instance always runs the same branch of invoke.
 */
class CommonFaqScreenParts(
    private val state: CommonFaqScreenState,
    private val onAction: (SupportAction) -> Unit,
    private val classId: Int,
) {

    /** paddingOrModifier is the scaffold padding for 0, else the button's modifier. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(paddingOrModifier: Any?) {
        val composer = currentComposer
        // Skipping keeps the previous composition's slots as they were, with no UI
        // rebuilt.
        when (classId) {
            0 -> {
                paddingOrModifier as PaddingValues
                // Padding from paddingOrModifier is applied before fillMaxSize, so the list fills the area
                // inside the scaffold insets and then gets a further 16 dp on the sides and 2
                // dp top and bottom.
                FaqList(
                    state,
                    onAction,
                    Modifier
                        .padding(paddingOrModifier)
                        .fillMaxSize()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 2.dp
                        ),
                )
            }

            1 -> {
                paddingOrModifier as Modifier
                if (state.isChangeServerAvailable) {
                    // Each branch opens a replace group under its own key and closes it, so
                    // switching between change-server, support and nothing replaces the old
                    // content rather than misreading its slots.
                    composer.startReplaceGroup(866657445)
                    val stringResource = stringResource(
                        R.string.profile_help_change_server_button_label,
                    )
                    val dpResource = dimensionResource(
                        R.dimen.accent_button_corner_radius,
                    )

                    // The click handler is remembered and rebuilt only when onAction changes or
                    // nothing is stored yet (Composer.Empty), so recompositions hand the button
                    // the same instance.
                    val onActionChanged = composer.changed(onAction)
                    var onClick = composer.rememberedValue()
                    if (onActionChanged || onClick == Composer.Empty) {
                        onClick = { onAction(SupportAction.OpenChangeServer) }
                        composer.updateRememberedValue(onClick)
                    }

                    AccentButton(
                        stringResource,
                        modifier = paddingOrModifier,
                        cornerRadius = dpResource,
                        onClick = onClick as Function0<Unit>,
                    )
                    composer.endReplaceGroup()
                } else if (state.isSupportAvailable) {
                    // This branch is reached only when server change is not offered, so the
                    // support button takes the accent slot here.
                    composer.startReplaceGroup(867248553)
                    val stringResource2 = stringResource(
                        R.string.profile_help_write_to_support_button_label,
                    )
                    val dpResource2 = dimensionResource(
                        R.dimen.accent_button_corner_radius,
                    )

                    val onActionChanged2 = composer.changed(onAction)
                    var onClick2 = composer.rememberedValue()
                    if (onActionChanged2 || onClick2 == Composer.Empty) {
                        onClick2 = { onAction(SupportAction.OpenSupport) }
                        composer.updateRememberedValue(onClick2)
                    }

                    AccentButton(
                        stringResource2,
                        modifier = paddingOrModifier,
                        cornerRadius = dpResource2,
                        onClick = onClick2 as Function0<Unit>,
                    )
                    composer.endReplaceGroup()
                } else {
                    // An empty group is still opened and closed so the group layout stays matched
                    // across recompositions when neither button applies.
                    composer.startReplaceGroup(867698983)
                    composer.endReplaceGroup()
                }
            }

            else -> {
                paddingOrModifier as Modifier
                if (state.isChangeServerAvailable && state.isSupportAvailable) {
                    // Both flags are required because, with change server holding the accent slot,
                    // support is demoted here; in every other case this slot stays empty so
                    // support is never drawn twice.
                    composer.startReplaceGroup(-1717487419)
                    val stringResource3 = stringResource(
                        R.string.profile_help_write_to_support_button_label,
                    )
                    // This branch uses the tertiary corner radius, unlike the accent branches.
                    val dpResource3 = dimensionResource(
                        R.dimen.tertiary_button_corner_radius,
                    )

                    val onActionChanged3 = composer.changed(onAction)
                    var onClick3 = composer.rememberedValue()
                    if (onActionChanged3 || onClick3 == Composer.Empty) {
                        onClick3 = { onAction(SupportAction.OpenSupport) }
                        composer.updateRememberedValue(onClick3)
                    }

                    TertiaryButton(
                        stringResource3,
                        modifier = paddingOrModifier,
                        roundedSize = dpResource3,
                        onClick = onClick3 as Function0<Unit>,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1716994426)
                    composer.endReplaceGroup()
                }
            }
        }
    }
}
