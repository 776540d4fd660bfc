/*
 * Renders three pieces of the common FAQ screen behind one content function, and classId
 * picks which one: 0 draws the FAQ list inside the scaffold padding, 1 draws the main accent
 * button in the given modifier, and any other value draws a secondary tertiary button. All three
 * read the same CommonFaqScreenState and send clicks through the same function callback. The
 * accent and tertiary bodies split the two buttons between them, so the support button appears at
 * most once. It takes the accent slot when server change is off, and it drops to the tertiary slot
 * when both flags are on.
 */
package online.calsarex.client.android.support.presentation.faq

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
 * state and function are captured once per instance, and classId is fixed at construction, so one
 * instance always runs the same branch of invoke.
 */
class CommonFaqScreenLambda3(
    private val state: CommonFaqScreenState,
    private val function: (SupportAction) -> Unit,
    private val classId: Int,
) {

    /** p1 is the scaffold padding for 0, else the button's modifier. */
    @Composable
    fun Content(p1: Any?) {
        when (classId) {
            0 -> {
                p1 as PaddingValues
                // Padding from p1 is applied before fillMaxSize, so the list fills the area
                // inside the scaffold insets and then gets a further 16 dp on the sides and 2
                // dp top and bottom.
                FaqList(
                    state,
                    function,
                    Modifier
                        .padding(p1)
                        .fillMaxSize()
                        .padding(
                            horizontal = 16.dp,
                            vertical = 2.dp
                        )
                )
            }

            1 -> {
                p1 as Modifier
                if (state.isChangeServerAvailable) {
                    val stringResource = stringResource(R.string.profile_help_change_server_button_label)
                    val dpResource = dimensionResource(R.dimen.accent_button_corner_radius)

                    // The click handler is remembered and rebuilt only when function changes, so
                    // recompositions hand the button the same instance.
                    val onClick = remember(function) { { function(SupportAction.OpenChangeServer) } }

                    AccentButton(
                        text = stringResource,
                        modifier = p1,
                        cornerRadius = dpResource,
                        onClick = onClick
                    )
                } else if (state.isSupportAvailable) {
                    // This branch is reached only when server change is not offered, so the
                    // support button takes the accent slot here.
                    val stringResource2 = stringResource(R.string.profile_help_write_to_support_button_label)
                    val dpResource2 = dimensionResource(R.dimen.accent_button_corner_radius)

                    val onClick2 = remember(function) { { function(SupportAction.OpenSupport) } }

                    AccentButton(
                        text = stringResource2,
                        modifier = p1,
                        cornerRadius = dpResource2,
                        onClick = onClick2
                    )
                }
            }

            else -> {
                p1 as Modifier
                if (state.isChangeServerAvailable && state.isSupportAvailable) {
                    // Both flags are required because, with change server holding the accent slot,
                    // support is demoted here; in every other case this slot stays empty so
                    // support is never drawn twice.
                    val stringResource3 = stringResource(R.string.profile_help_write_to_support_button_label)
                    // This branch uses the tertiary corner radius, unlike the accent branches.
                    val dpResource3 = dimensionResource(R.dimen.tertiary_button_corner_radius)

                    val onClick3 = remember(function) { { function(SupportAction.OpenSupport) } }

                    TertiaryButton(
                        text = stringResource3,
                        modifier = p1,
                        roundedSize = dpResource3,
                        onClick = onClick3
                    )
                }
            }
        }
    }
}
