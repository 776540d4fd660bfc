/*
 * Picks one of two renderings of the support dialog from the same seven arguments, using the kind
 * fixed at construction. The seven-argument constructor sets kind 0, which wraps
 * SupportDialogContent in a themed Card. The eight-argument constructor sets kind 1, which passes
 * the arguments unchanged to SupportDialog. Nothing changes after construction, so an instance
 * always draws the same branch.
 */
package online.calsarex.client.android.support

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import vpn.uikit.view.SupportDialog

/**
 * One class backs two composable lambdas: kind 0 draws the dialog card, and any other kind
 * re-enters SupportDialog with the same seven arguments.
 */
class SupportDialogCard private constructor(
    val kind: Int,
    val chatwootLabelArg: String,
    val chatwootQrData: String,
    val emailLabelArg: String,
    val emailQrData: String,
    val telegramUsername: String,
    val telegramStart: String,
    val onBack: Function0<Unit>,
) {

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

    // Re-enters SupportDialog; the trailing Int only selects this variant.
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

    @Composable
    fun Content() {
        // Only 0 selects the card; 1 and any other value fall to the else branch.
        when (kind) {
            0 -> {
                // Read once so that every card color comes from the same current theme.
                val colorScheme = MaterialTheme.colorScheme
                // The padding sits outside the card, leaving a 20dp margin. CardColors takes the
                // container, content, disabled container and disabled content colors in that
                // order, so a disabled card looks the same as an enabled one.
                Card(
                    Modifier.padding(20.dp),
                    RoundedCornerShape(8.dp),
                    CardColors(
                        colorScheme.background,
                        colorScheme.onBackground,
                        colorScheme.background,
                        colorScheme.onBackground
                    ),
                ) {
                    // Inside the Card lambda, this is the Card's ColumnScope.
                    SupportDialogContent(
                        chatwootLabelArg, chatwootQrData, emailLabelArg, emailQrData,
                        telegramUsername, telegramStart, onBack
                    ).Content(this)
                }
            }
            else -> {
                // The arguments keep the order the constructors take them in.
                SupportDialog(
                    chatwootLabelArg, chatwootQrData, emailLabelArg, emailQrData,
                    telegramUsername, telegramStart, onBack
                )
            }
        }
    }
}
