/*
 * Draws one of three two-action layouts, picked from variantId on each composition, using only
 * string and dimension resources and the theme. It holds no state of its own; the two callbacks
 * are the only way out. In variants 0 and 1, onFirstAction is wired to the full-width primary
 * button and onSecondAction to the close icon. In the fallback dialog there is no close icon: the
 * back button calls onFirstAction and the confirm button calls onSecondAction. So the confirm
 * action uses opposite callbacks in variant 1 and in the dialog, and a caller must pass them in
 * the order that matches the variant.
 */
package online.calsarex.client.android.main.vpneko

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vpneko.client.android.R

import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.SecondButton
import online.calsarex.client.android.uikit.view.VPNekoAccentButton

/**
 * Card contents selected by [variantId]: 0 is the final ad bottom sheet, 1 the disconnect warning
 * bottom sheet, anything else the disconnect warning dialog.
 */
class TwoActionCardContent(
    @JvmField val onFirstAction: Function0<Unit>,
    @JvmField val onSecondAction: Function0<Unit>,
    @JvmField val variantId: Int
) {
    @Composable
    fun Content() {
        val composer = currentComposer
        val variant = variantId
        val companion = Modifier.Companion
        // Any value other than 0 or 1, negative numbers included, falls through to the dialog
        // layout.
        when (variant) {
            0 -> {
                    val start = Alignment.Companion.Start
                    // Top to bottom: a row holding the title and message column next to the close
                    // icon, then a full-width button under it.
                    Column(companion, Arrangement.Top, start) {
                    val rowPadding = companion.padding(horizontal = 16.dp)
                    Row(rowPadding, Arrangement.SpaceBetween,
                            Alignment.Companion.CenterVertically) {
                    Column(companion, Arrangement.Top, start) {
                    val title = stringResource(R.string.main_ad_final_bottom_sheet_title)
                    val typography = MaterialTheme.typography
                    Text(title, style = typography.labelMedium)
                    // The group wraps the stringResource calls that are made while the annotated
                    // message is being built, so they form a single unit in the slot table.
                    composer.startReplaceGroup(1622865109)
                    val builder = AnnotatedString.Builder()
                    composer.startReplaceGroup(1622866402)
                    val part1 = stringResource(R.string.main_ad_final_bottom_sheet_message_part1)
                    // pushStyle returns the index of the style it opened, and pop(index) closes
                    // that style along with any style opened after it.
                    val primaryStyle = builder.pushStyle(SpanStyle(MaterialTheme.colorScheme.primary))
                    // pop runs in finally, so the builder's style stack stays balanced even if the
                    // append throws.
                    try {
                        builder.append(part1)
                    } finally {
                        builder.pop(primaryStyle)
                    }
                    composer.endReplaceGroup()
                    // The space is appended outside both spans, so it takes neither colour.
                    builder.append(" ")
                    composer.startReplaceGroup(1622875282)
                    val part2 = stringResource(R.string.main_ad_final_bottom_sheet_message_part2)
                    // The second part uses a fixed packed ARGB colour, not a theme colour, so it
                    // does not change with the theme.
                    val accentStyle = builder.pushStyle(SpanStyle(Color(4287598479L)))
                    try {
                        builder.append(part2)
                    } finally {
                        builder.pop(accentStyle)
                    }
                    composer.endReplaceGroup()
                    // Both styles have been popped by this point, so every span in the result has
                    // an end.
                    val message = builder.toAnnotatedString()
                    composer.endReplaceGroup()
                    Text(message,
                            style = typography.labelSmall.copy(fontSize = 12.sp))
                    }
                    // The weighted spacer takes the leftover width and pushes the close icon to
                    // the row's end.
                    Spacer(companion.weight(1.0f))
                    IconButton(onSecondAction) {
                        Icon(painterResource(R.drawable.ic_close), contentDescription = null)
                    }
                    }
                    // This button is where the sheet's first action is triggered.
                    VPNekoAccentButton(stringResource(R.string.main_ad_final_bottom_sheet_button_label),
                            modifier = companion.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
                            onClick = onFirstAction)
                    }
            }
            1 -> {
                    val columnPadding = companion.fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp)
                    // spacedBy places 20dp between the title row, the message and the confirm
                    // button.
                    Column(columnPadding, verticalArrangement = Arrangement.spacedBy(20.dp),
                            horizontalAlignment = Alignment.Start) {
                    val rowWidth = companion.fillMaxWidth()
                    Row(rowWidth, horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top) {
                    val title = stringResource(R.string.support_disconnect_warning_title)
                    val typography = MaterialTheme.typography
                    val titleMedium = typography.titleMedium
                    val colorScheme = MaterialTheme.colorScheme
                    val titleColor = colorScheme.onBackground
                    val titleSize = 26.sp
                    // 31.2sp is 1.2 times the 26sp font size.
                    val titleLineHeight = 31.2.sp
                    val titleStyle = titleMedium.copy(color = titleColor, fontSize = titleSize,
                            fontWeight = FontWeight(500), lineHeight = titleLineHeight)
                    // weight(1f) lets the title take only the width left after the 44dp close
                    // button, so a long title wraps and does not push the button out of the row.
                    Text(title, companion.weight(1.0f), style = titleStyle)
                    val closeModifier = companion.size(44.dp)
                    IconButton(onSecondAction, closeModifier) {
                        Icon(painterResource(R.drawable.ic_close), contentDescription = null)
                    }
                    }
                    val message = stringResource(R.string.support_disconnect_warning_message)
                    val bodyMedium = MaterialTheme.typography.bodyMedium
                    val messageColor = MaterialTheme.colorScheme.onBackground
                    val messageSize = 14.sp
                    // 18.2sp is 1.3 times the 14sp font size.
                    val messageLineHeight = 18.2.sp
                    Text(message,
                            style = bodyMedium.copy(color = messageColor, fontSize = messageSize, fontWeight = FontWeight(400),
                            lineHeight = messageLineHeight))
                    val confirmLabel = stringResource(R.string.support_disconnect_warning_confirm)
                    val confirmModifier = companion.fillMaxWidth()
                    val cornerRadius = dimensionResource(R.dimen.accent_button_corner_radius)
                    // onFirstAction is the confirm action here, while the close icon above calls
                    // onSecondAction.
                    AccentButton(confirmLabel, modifier = confirmModifier, cornerRadius = cornerRadius, onClick = onFirstAction)
                    }
            }
            else -> {
                    // The dialog layout has no close icon, so the back button is its only way to
                    // cancel.
                    val columnPadding = companion.padding(20.dp)
                    Column(columnPadding, verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.Start) {
                    val title = stringResource(R.string.support_disconnect_warning_title)
                    val typography = MaterialTheme.typography
                    val bodyMedium = typography.bodyMedium
                    val colorScheme = MaterialTheme.colorScheme
                    Text(title,
                            style = bodyMedium.copy(
                            color = colorScheme.onBackground, fontSize = 20.sp,
                            fontWeight = FontWeight(500)))
                    Text(stringResource(R.string.support_disconnect_warning_message),
                            style = typography.bodyMedium.copy(
                            color = colorScheme.onBackground, fontSize = 14.sp,
                            fontWeight = FontWeight(400)))
                    val rowWidth = companion.fillMaxWidth()
                    // Both buttons are given weight 1, so they split the row width equally once
                    // the 8dp gap is taken out.
                    Row(rowWidth, horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top) {
                    val backLabel = stringResource(R.string.support_tv_dialog_back_button_label)
                    val backModifier = companion.weight(1.0f)
                    val backCornerRadius = dimensionResource(R.dimen.second_button_corner_radius)
                    // The back button calls onFirstAction, which is the callback the confirm
                    // button calls in variant 1.
                    SecondButton(backLabel, modifier = backModifier, roundedSize = backCornerRadius, onClick = onFirstAction)
                    val confirmLabel = stringResource(R.string.support_disconnect_warning_confirm)
                    val confirmModifier = companion.weight(1.0f)
                    val confirmCornerRadius = dimensionResource(R.dimen.accent_button_corner_radius)
                    // The confirm button calls onSecondAction, which is the callback the close
                    // icon calls in the two bottom-sheet variants.
                    AccentButton(confirmLabel, modifier = confirmModifier, cornerRadius = confirmCornerRadius, onClick = onSecondAction)
                    }
                    // The first brace closes the button row and the second closes the outer column.
                    }
            }
        }
    }
}
