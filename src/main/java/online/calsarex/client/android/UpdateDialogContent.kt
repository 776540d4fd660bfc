/*
 * Stores an update message and two callbacks. When invoked as a composable, it either lays out the
 * update dialog's card itself (classId 0) or hands the same three values to UpdateAvailableDialog
 * (classId 1). The two constructors differ only by a trailing Int, so the number of arguments
 * picks the variant. In both branches f1 is the update action and f2 the later action.
 */
package online.calsarex.client.android

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.ThirdButton

// Update dialog content (classId 0) or its recomposition (classId 1).
class UpdateDialogContent {
    val classId: Int
    val f0: String
    val f1: Function0<Unit>
    val f2: Function0<Unit>

    constructor(message: String, onUpdate: Function0<Unit>, onNotNow: Function0<Unit>) {
        classId = 0
        f0 = message
        f1 = onUpdate
        f2 = onNotNow
    }

    /**
     * The trailing Int is not stored; passing it is what selects classId 1.
     */
    constructor(message: String, onUpdate: Function0<Unit>, onNotNow: Function0<Unit>, unused: Int) {
        classId = 1
        f0 = message
        f1 = onUpdate
        f2 = onNotNow
    }

    @Composable
    operator fun invoke(p0: Any?, p1: Any?) {
        when (classId) {
            0 -> {
                val message = f0
                val onUpdate = f1
                val onNotNow = f2
                // The rounded background is applied before the padding, so the 24dp horizontal and
                // 32dp vertical inset falls inside the colored 16dp-cornered card.
                Column(
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.background,
                            shape = RoundedCornerShape(16.dp),
                        )
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 32.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The column aligns children to Start, but this text fills the width and
                    // centers itself, so the message still reads centered.
                    Text(
                        text = message,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    AccentButton(
                        text = stringResource(R.string.app_update_button_label),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onUpdate,
                    )
                    // Both buttons span the full width. The later button sits 12dp below the
                    // update button and calls f2.
                    ThirdButton(
                        text = stringResource(R.string.app_update_later_button_label),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                        onClick = onNotNow,
                    )
                }
            }
            else -> {
                // Any classId other than 0, including 1, takes this path.
                val message = f0
                val onUpdate = f1
                val onNotNow = f2
                UpdateAvailableDialog(
                    message,
                    onUpdate,
                    onNotNow,
                )
            }
        }
    }
}
