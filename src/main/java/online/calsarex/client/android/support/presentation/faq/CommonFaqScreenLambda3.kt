/*
 * Renders three pieces of the common FAQ screen behind one three-argument function, and classId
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import kotlin.ranges.RangesKt
import kotlin.reflect.KClasses
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.TertiaryButton
import vpn.demo.presentation.DemoScreenLambda0
import vpn.uikit.view.FaqList

/**
 * state and function are captured once per instance, and classId is fixed at construction, so one
 * instance always runs the same branch of invoke.
 */
class CommonFaqScreenLambda3(
    private val state: CommonFaqScreenState,
    private val function: (Any?) -> Unit,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                // The casts throw ClassCastException if a caller passes other types; p1 is the
                // padding, p2 the composer and p3 the incoming change flags.
                p1 as PaddingValues
                p2 as GapComposer
                p3 as Int
                var i = p3
                // When the bits under mask 6 are clear, the caller gave no change information for
                // p1, so the composer is asked: 4 is recorded when p1 changed and 2 when it did
                // not.
                if ((p3 and 6) == 0) {
                    i = i or if (p2.changed(p1)) 4 else 2
                }
                // The body runs only when shouldExecute allows it. For example, p3 = 16 with
                // unchanged padding gives i = 18, and 18 and 19 equals 18, so the second argument
                // is false.
                if (p2.shouldExecute(i and 1, i and 19 != 18)) {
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
                            ),
                        p2,
                        8
                    )
                } else {
                    // Skipping keeps the previous composition's slots as they were, with no UI
                    // rebuilt.
                    p2.skipToGroupEnd()
                }
            }

            1 -> {
                p1 as Modifier
                p2 as GapComposer
                p3 as Int
                var i2 = p3
                if ((p3 and 6) == 0) {
                    i2 = i2 or if (p2.changed(p1)) 4 else 2
                }
                if (p2.shouldExecute(i2 and 1, i2 and 19 != 18).not()) {
                    p2.skipToGroupEnd()
                } else if (state.isChangeServerAvailable) {
                    // Each branch opens a replace group under its own key and closes it, so
                    // switching between change-server, support and nothing replaces the old
                    // content rather than misreading its slots.
                    p2.startReplaceGroup(866657445)
                    val stringResource = KClasses.stringResource(
                        R.string.profile_help_change_server_button_label,
                        p2
                    )
                    val dpResource = RangesKt.dimensionResource(
                        R.dimen.accent_button_corner_radius,
                        p2
                    ).dp

                    // The click handler is remembered and rebuilt only when function changes or
                    // nothing is stored yet (Composer.Empty), so recompositions hand the button
                    // the same instance.
                    val objChanged = p2.changed(function)
                    var onClick = p2.rememberedValue()
                    if (objChanged || onClick == Composer.Empty) {
                        onClick = DemoScreenLambda0(3, function)
                        p2.updateRememberedValue(onClick)
                    }

                    // (i2 shl 6) and 0x380 carries the modifier's change flags on to the button;
                    // for example, i2 = 4 gives 256.
                    AccentButton(
                        stringResource,
                        0L,
                        p1,
                        false,
                        false,
                        dpResource,
                        onClick as Function0<Unit>,
                        p2,
                        (i2 shl 6) and 0x380,
                        58
                    )
                    p2.end(false)
                } else if (state.isSupportAvailable) {
                    // This branch is reached only when server change is not offered, so the
                    // support button takes the accent slot here.
                    p2.startReplaceGroup(867248553)
                    val stringResource2 = KClasses.stringResource(
                        R.string.profile_help_write_to_support_button_label,
                        p2
                    )
                    val dpResource2 = RangesKt.dimensionResource(
                        R.dimen.accent_button_corner_radius,
                        p2
                    ).dp

                    val objChanged2 = p2.changed(function)
                    var onClick2 = p2.rememberedValue()
                    if (objChanged2 || onClick2 == Composer.Empty) {
                        onClick2 = DemoScreenLambda0(4, function)
                        p2.updateRememberedValue(onClick2)
                    }

                    AccentButton(
                        stringResource2,
                        0L,
                        p1,
                        false,
                        false,
                        dpResource2,
                        onClick2 as Function0<Unit>,
                        p2,
                        (i2 shl 6) and 0x380,
                        58
                    )
                    p2.end(false)
                } else {
                    // An empty group is still opened and closed so the group layout stays matched
                    // across recompositions when neither button applies.
                    p2.startReplaceGroup(867698983)
                    p2.end(false)
                }
            }

            else -> {
                p1 as Modifier
                p2 as GapComposer
                p3 as Int
                var i4 = p3
                if ((p3 and 6) == 0) {
                    if (!p2.changed(p1)) {
                        i4 = i4 or 2
                    } else {
                        i4 = i4 or 4
                    }
                }
                if (p2.shouldExecute(i4 and 1, i4 and 19 != 18).not()) {
                    p2.skipToGroupEnd()
                } else if (state.isChangeServerAvailable && state.isSupportAvailable) {
                    // Both flags are required because, with change server holding the accent slot,
                    // support is demoted here; in every other case this slot stays empty so
                    // support is never drawn twice.
                    p2.startReplaceGroup(-1717487419)
                    val stringResource3 = KClasses.stringResource(
                        R.string.profile_help_write_to_support_button_label,
                        p2
                    )
                    // This branch uses the tertiary corner radius and builds its handler from
                    // index 2, unlike the accent branches.
                    val dpResource3 = RangesKt.dimensionResource(
                        R.dimen.tertiary_button_corner_radius,
                        p2
                    ).dp

                    val objChanged3 = p2.changed(function)
                    var onClick3 = p2.rememberedValue()
                    if (objChanged3 || onClick3 == Composer.Empty) {
                        onClick3 = DemoScreenLambda0(2, function)
                        p2.updateRememberedValue(onClick3)
                    }

                    TertiaryButton(
                        stringResource3,
                        0L,
                        p1,
                        false,
                        false,
                        dpResource3,
                        onClick3 as Function0<Unit>,
                        p2,
                        (i4 shl 6) and 0x380
                    )
                    p2.end(false)
                } else {
                    p2.startReplaceGroup(-1716994426)
                    p2.end(false)
                }
            }
        }
    }
}
