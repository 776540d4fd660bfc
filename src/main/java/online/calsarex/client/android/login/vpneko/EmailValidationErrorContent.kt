/*
 * Shows an inline email validation error as a top-aligned Row: a warning icon, then the localized
 * error message indented 8dp. Content reads showError once. Each pairing of variant and visibility
 * then opens its own replace group on the current composer, so Compose keys the shown row and the
 * empty branch separately and can swap them when the flag changes.
 */
package online.calsarex.client.android.login.vpneko

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import kotlin.jvm.functions.Function2

/**
 * Row with a warning icon and the email validation error message, emitted only while [showError] is set.
 *
 * [variant] 0 keeps the icon's own colours; any other value tints icon and text alike.
 */
class EmailValidationErrorContent(
    val variant: Int,
    val showError: Boolean,
) {
    @Composable
    fun Content() {
        // The composer is captured so the branches below can open and close groups explicitly;
        // each startReplaceGroup must be matched by endReplaceGroup in the same branch.
        val composer = currentComposer
        val showErrorSnapshot = showError
        when (variant) {
            0 -> {
                if (showErrorSnapshot) {
                    // Every branch uses a different integer key, which lets Compose tell the shown
                    // row apart from the empty branch and from the other variant's row.
                    composer.startReplaceGroup(-52456523)
                    val companion = Modifier.Companion
                    Row(companion, Arrangement.Start, Alignment.Companion.Top) {
                        // A null content description marks the icon as decorative for
                        // accessibility, leaving the message text beside it to carry the meaning.
                        Icon(
                            painterResource(R.drawable.ic_warning), null, companion,
                            Color.Unspecified,
                        )
                        Text(
                            stringResource(R.string.enter_email_validation_error_message),
                            companion.padding(start = 8.dp), Color(4294912329L),
                        )
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1625667867)
                    composer.endReplaceGroup()
                }
            }
            else -> {
                if (showErrorSnapshot) {
                    composer.startReplaceGroup(1397425701)
                    val companion = Modifier.Companion
                    Row(companion, Arrangement.Start, Alignment.Companion.Top) {
                        Icon(
                            painterResource(R.drawable.ic_warning), null, companion,
                            Color(4294719805L),
                        )
                        Text(
                            stringResource(R.string.enter_email_validation_error_message),
                            companion.padding(start = 8.dp), Color(4294719805L),
                        )
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(371010039)
                    composer.endReplaceGroup()
                }
            }
        }
    }
}
