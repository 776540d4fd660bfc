package online.calsarex.client.android.support

import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import vpn.uikit.view.TariffCardKt

/**
 * One class backs two composable lambdas: kind 0 draws the dialog card, and any other kind
 * re-enters SupportDialog with the same seven arguments when that group recomposes.
 */
class SupportDialogLambda private constructor(
    val kind: Int,
    val chatwootLabelArg: String,
    val chatwootQrData: String,
    val emailLabelArg: String,
    val emailQrData: String,
    val telegramUsername: String,
    val telegramStart: String,
    val onBack: Function0<Unit>,
) : Function2<GapComposer, Int, Unit> {

    // Renders the dialog card.
    constructor(
        chatwootLabelArg: String,
        chatwootQrData: String,
        emailLabelArg: String,
        emailQrData: String,
        telegramUsername: String,
        telegramStart: String,
        onBack: Function0<Unit>,
    ) : this(0, chatwootLabelArg, chatwootQrData, emailLabelArg, emailQrData, telegramUsername, telegramStart, onBack)

    // Restarts SupportDialog on recomposition; the trailing Int only selects this variant.
    constructor(
        chatwootLabelArg: String,
        chatwootQrData: String,
        emailLabelArg: String,
        emailQrData: String,
        telegramUsername: String,
        telegramStart: String,
        onBack: Function0<Unit>,
        @Suppress("UNUSED_PARAMETER") restartMarker: Int,
    ) : this(1, chatwootLabelArg, chatwootQrData, emailLabelArg, emailQrData, telegramUsername, telegramStart, onBack)

    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind) {
            0 -> {
                // Bit 0 of changed forces the body to run. Otherwise the body is skipped only when
                // the low two bits equal 2 and the composer allows skipping.
                if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    // Container and disabled container use background, and content and disabled
                    // content use onBackground, so the card looks the same whether or not it is
                    // enabled.
                    CardKt.Card(
                        SpacerKt.padding_3ABfNKs(Modifier, 20.0f),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f),
                        CardColors(
                            (composer.consume(colorSchemeLocal) as ColorScheme).background,
                            (composer.consume(colorSchemeLocal) as ColorScheme).onBackground,
                            (composer.consume(colorSchemeLocal) as ColorScheme).background,
                            (composer.consume(colorSchemeLocal) as ColorScheme).onBackground
                        ),
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            -591835734,
                            SupportDialogContent(
                                chatwootLabelArg, chatwootQrData, emailLabelArg, emailQrData,
                                telegramUsername, telegramStart, onBack
                            ),
                            composer
                        ),
                        composer, 196614, 24
                    )
                } else {
                    // Skipping moves the composer past this group so the slots that follow stay
                    // aligned.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Passing 1 sets the force bit, so the restarted SupportDialog always runs instead
                // of comparing its arguments.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                TariffCardKt.SupportDialog(
                    chatwootLabelArg, chatwootQrData, emailLabelArg, emailQrData,
                    telegramUsername, telegramStart, onBack, composer, updateChangedFlags
                )
            }
        }
    }
}
