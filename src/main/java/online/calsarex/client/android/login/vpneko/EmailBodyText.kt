package online.calsarex.client.android.login.vpneko

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import kotlin.jvm.functions.Function2
import kotlin.reflect.KClasses
import kotlin.text.RegexKt
import online.calsarex.client.android.uikit.TypographyKt

/**
 * Medium-weight 14sp body text for [stringResId]. [variant] picks the colour:
 * 0 is dark grey, 1 is white, any other value is white at 70% alpha.
 */
class EmailBodyText(
    val stringResId: Int,
    val variant: Int,
) : Function2<GapComposer, Int, Unit> {
    /**
     * All three branches share the string, the bodyMedium base, 14sp size and weight 500 and
     * differ only in colour, so a change to size or weight must be made in every branch.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        when (variant) {
            0 -> {
                // The composer decides from the changed flags whether to run the body; when it may
                // skip, the Text emitted last time stays in place.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val s = KClasses.stringResource(stringResId, composer)
                    val bodyMedium: TextStyle = TypographyKt.VPNekoTypography.bodyMedium
                    val weight = FontWeight(500)
                    val sp = RegexKt.getSp(14)
                    TextKt.Text_Nvy7gAk(
                        s, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyle.`copy_p1EtxEg$default`(
                            bodyMedium, ColorKt.Color(4280953386L), sp, weight, null,
                            null, 0L, 0L, null, 16777208,
                        ),
                        composer, 0, 0, 131070,
                    )
                } else {
                    // Skipping must still close the group the composer opened, or the slot table
                    // falls out of step.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val s = KClasses.stringResource(stringResId, composer)
                    val bodyMedium: TextStyle = TypographyKt.VPNekoTypography.bodyMedium
                    val sp = RegexKt.getSp(14)
                    val weight = FontWeight(500)
                    TextKt.Text_Nvy7gAk(
                        s, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyle.`copy_p1EtxEg$default`(
                            bodyMedium, Color.White, sp, weight, null, null, 0L, 0L,
                            null, 16777208,
                        ),
                        composer, 0, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Alpha is reduced on a copy of white, so the base colour of the other branches is
                // untouched.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val s = KClasses.stringResource(stringResId, composer)
                    val bodyMedium: TextStyle = TypographyKt.VPNekoTypography.bodyMedium
                    val weight = FontWeight(500)
                    val sp = RegexKt.getSp(14)
                    TextKt.Text_Nvy7gAk(
                        s, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyle.`copy_p1EtxEg$default`(
                            bodyMedium,
                            Color.`copy_wmQWz5c$default`(Color.White, 0.7f), sp, weight, null, null, 0L, 0L, null,
                            16777208,
                        ),
                        composer, 0, 0, 131070,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
