package online.calsarex.client.android.main.vpneko

import androidx.collection.`ObjectListKt$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.vpneko.client.android.R

import kotlin.ranges.RangesKt
import kotlin.reflect.KClasses
import kotlin.text.RegexKt

import online.calsarex.client.android.support.presentation.warning.SupportDisconnectWarningBottomSheetKt
import online.calsarex.client.android.uikit.view.HeaderKt

/**
 * Card contents selected by [field]: 0 is the final ad bottom sheet, 1 the disconnect warning
 * bottom sheet, anything else the disconnect warning dialog.
 */
class `FullScreenAdDialogKt$$ExternalSyntheticLambda7`(
    @JvmField val onFirstAction: Function0<Unit>,
    @JvmField val onSecondAction: Function0<Unit>,
    @JvmField val field: Int
) : Function3<ColumnScopeInstance, GapComposer, Int, Unit> {
    /**
     * Each variant emits its own layout tree under a separate branch. Every variant skips its body
     * when the caller reports no changed input.
     */
    override fun invoke(scope: ColumnScopeInstance, composer: GapComposer, changed: Int) {
        val variant = field
        val companion = Modifier.Companion
        when (variant) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val top = SpacerKt.Top
                    val start = Alignment.Companion.Start
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localScope, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)
                    val rowPadding = SpacerKt.`padding_VpY3zN4$default`(companion, 16.0f, 0.0f, 2)
                    val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.SpaceBetween,
                            Alignment.Companion.CenterVertically, composer, 54)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocalScope = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, rowPadding)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalScope, setLocals)
                    // Sets the composite key hash and runs the deactivated-node check, the same
                    // steps the outer column performs explicitly.
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    val textColumnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val textColumnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val textColumnLocalScope = composer.currentCompositionLocalScope()
                    val textColumnModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, textColumnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, textColumnLocalScope, setLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(textColumnKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, textColumnModifier, setModifier)
                    // Opens the text column that holds the title and message inside the row.
                    val title = KClasses.stringResource(R.string.main_ad_final_bottom_sheet_title, composer)
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.consume(typography) as Typography).labelMedium, composer, 0, 0, 131070)
                    // The message is built from two string resources with separate colors, each
                    // inside its own group.
                    composer.startReplaceGroup(1622865109)
                    val builder = AnnotatedString.Builder()
                    composer.startReplaceGroup(1622866402)
                    val primaryStyle = builder.pushStyle(SpanStyle((composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                            0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65534))
                    // pop runs in finally, so the builder's style stack stays balanced even if the
                    // resource lookup throws.
                    try {
                        builder.append(KClasses.stringResource(R.string.main_ad_final_bottom_sheet_message_part1,
                                composer))
                    } finally {
                        builder.pop(primaryStyle)
                    }
                    composer.end(false)
                    // The separating space is appended outside both styles, so it carries no color
                    // of its own.
                    builder.append(" ")
                    composer.startReplaceGroup(1622875282)
                    // The second part uses a fixed color rather than one from the color scheme, so
                    // theme changes do not affect it.
                    val accentStyle = builder.pushStyle(SpanStyle(ColorKt.Color(4287598479L), 0L, null, null,
                            null, null, null, 0L, null, null, null, 0L, null, null, 65534))
                    try {
                        builder.append(KClasses.stringResource(R.string.main_ad_final_bottom_sheet_message_part2,
                                composer))
                    } finally {
                        builder.pop(accentStyle)
                    }
                    composer.end(false)
                    val message = builder.toAnnotatedString()
                    composer.end(false)
                    // Uses labelSmall from the theme with only the font size overridden to 12 sp.
                    TextKt.Text_Z58ophY(message, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, null,
                            TextStyle.`copy_p1EtxEg$default`((composer.consume(typography) as Typography).labelSmall, 0L,
                            RegexKt.getSp(12), null, null, null, 0L, 0L, null, 16777213), composer, 0, 0, 262142)
                    // Closes the text column. The spacer and close button that follow belong to
                    // the row.
                    composer.end(true)
                    // A weight of 1 makes the spacer take all leftover row width, which pushes the
                    // close icon to the row's end.
                    SpacerKt.Spacer(composer, LayoutWeightElement(1.0f, true))
                    val closeIcon = VPNekoMainScreenKt.`lambda$1795535369`
                    // The close icon calls onSecondAction, and the full-width button below calls
                    // onFirstAction.
                    CardKt.IconButton(onSecondAction, null, false, null, null, closeIcon, composer, 1572864, 62)
                    // Closes the row, so the accent button is placed under it in the outer column.
                    composer.end(true)
                    HeaderKt.VPNekoAccentButton_OadGlvw(KClasses.stringResource(R.string.main_ad_final_bottom_sheet_button_label,
                            composer), 0L,
                            SpacerKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f, 14.0f), false,
                            onFirstAction, composer, 384, 26)
                    // Closes the outer column opened at the start of this variant.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Fills the width with 16 dp at start and end, 24 dp at the bottom and no top
                    // padding.
                    val columnPadding = SpacerKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(companion, 1.0f),
                            16.0f, 0.0f, 16.0f, 24.0f, 2)
                    // Children are placed 20 dp apart vertically.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(20.0f,
                            true, `EasingKt$$ExternalSyntheticLambda0`(6)), Alignment.Companion.Start, composer,
                            6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, columnPadding)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localScope, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)
                    val rowWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.SpaceBetween,
                            Alignment.Companion.Top, composer, 54)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocalScope = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, rowWidth)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalScope, setLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    val title = KClasses.stringResource(R.string.support_disconnect_warning_title, composer)
                    val typography = TypographyKt.LocalTypography
                    val titleMedium = (composer.consume(typography) as Typography).titleMedium
                    val colorScheme = ColorSchemeKt.LocalColorScheme
                    val titleColor = (composer.consume(colorScheme) as ColorScheme).onBackground
                    val titleSize = RegexKt.getSp(26)
                    // The line height is 1.2 times the font size: 26 * 1.2 = 31.2 sp.
                    val titleLineHeight = RegexKt.getSp(31.2)
                    val titleStyle = TextStyle.`copy_p1EtxEg$default`(titleMedium, titleColor, titleSize,
                            FontWeight(500), null, null, 0L, titleLineHeight, null, 16646136)
                    // With a weight of 1 the title takes the width left over beside the close
                    // button, so long titles wrap and the 44 dp button is never squeezed.
                    TextKt.Text_Nvy7gAk(title, LayoutWeightElement(1.0f, true), 0L, 0L, null, 0L, null, 0L, 0,
                            false, 0, 0, titleStyle, composer, 0, 0, 131068)
                    val closeModifier = SizeKt.size_3ABfNKs(companion, 44.0f)
                    CardKt.IconButton(onSecondAction, closeModifier, false, null, null,
                            SupportDisconnectWarningBottomSheetKt.`_lambda$_1724943729`, composer, 1572912, 60)
                    // Closes the title row. The message and confirm button follow in the column.
                    composer.end(true)
                    val message = KClasses.stringResource(R.string.support_disconnect_warning_message, composer)
                    val bodyMedium = (composer.consume(typography) as Typography).bodyMedium
                    val messageColor = (composer.consume(colorScheme) as ColorScheme).onBackground
                    val messageSize = RegexKt.getSp(14)
                    // The line height is 1.3 times the font size: 14 * 1.3 = 18.2 sp.
                    val messageLineHeight = RegexKt.getSp(18.2)
                    TextKt.Text_Nvy7gAk(message, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            TextStyle.`copy_p1EtxEg$default`(bodyMedium, messageColor, messageSize, FontWeight(400),
                            null, null, 0L, messageLineHeight, null, 16646136), composer, 0, 0, 131070)
                    val confirmLabel = KClasses.stringResource(R.string.support_disconnect_warning_confirm, composer)
                    val confirmModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val cornerRadius = RangesKt.dimensionResource(R.dimen.accent_button_corner_radius,
                            composer)
                    // The confirm button calls onFirstAction, and the close icon above calls
                    // onSecondAction.
                    HeaderKt.AccentButton_H8ZnsUI(confirmLabel, 0L, confirmModifier, false, false, Dp(cornerRadius), onFirstAction,
                            composer, 384, 58)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Pads the column by 20 dp on every side and spaces its children 16 dp apart.
                    val columnPadding = SpacerKt.padding_3ABfNKs(companion, 20.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.SpacedAligned(16.0f,
                            true, `EasingKt$$ExternalSyntheticLambda0`(6)), Alignment.Companion.Start, composer,
                            6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localScope = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, columnPadding)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localScope, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)
                    val title = KClasses.stringResource(R.string.support_disconnect_warning_title, composer)
                    val typography = TypographyKt.LocalTypography
                    val bodyMedium = (composer.consume(typography) as Typography).bodyMedium
                    val colorScheme = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            TextStyle.`copy_p1EtxEg$default`(bodyMedium,
                            (composer.consume(colorScheme) as ColorScheme).onBackground, RegexKt.getSp(20),
                            FontWeight(500), null, null, 0L, 0L, null, 16777208), composer, 0, 0, 131070)
                    TextKt.Text_Nvy7gAk(KClasses.stringResource(R.string.support_disconnect_warning_message,
                            composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            TextStyle.`copy_p1EtxEg$default`((composer.consume(typography) as Typography).bodyMedium,
                            (composer.consume(colorScheme) as ColorScheme).onBackground, RegexKt.getSp(14),
                            FontWeight(400), null, null, 0L, 0L, null, 16777208), composer, 0, 0, 131070)
                    val rowWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    // Both buttons have a weight of 1 with an 8 dp gap, so each gets half of what
                    // remains. For a 300 dp row that is (300 - 8) / 2 = 146 dp each.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(8.0f, true,
                            `EasingKt$$ExternalSyntheticLambda0`(6)), Alignment.Companion.Top, composer, 6)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocalScope = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, rowWidth)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalScope, setLocals)
                    `ObjectListKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    val backLabel = KClasses.stringResource(R.string.support_tv_dialog_back_button_label, composer)
                    val backModifier = RowScopeInstance.`weight$default`(companion, 1.0f)
                    val backCornerRadius = RangesKt.dimensionResource(R.dimen.second_button_corner_radius,
                            composer)
                    // In this variant the back button calls onFirstAction and confirm calls
                    // onSecondAction, the reverse of the mapping in variant 1.
                    HeaderKt.SecondButton_H8ZnsUI(backLabel, 0L, backModifier, false, false, Dp(backCornerRadius), onFirstAction,
                            composer, 0, 58)
                    val confirmLabel = KClasses.stringResource(R.string.support_disconnect_warning_confirm, composer)
                    val confirmModifier = RowScopeInstance.`weight$default`(companion, 1.0f)
                    val confirmCornerRadius = RangesKt.dimensionResource(R.dimen.accent_button_corner_radius,
                            composer)
                    HeaderKt.AccentButton_H8ZnsUI(confirmLabel, 0L, confirmModifier, false, false, Dp(confirmCornerRadius), onSecondAction,
                            composer, 0, 58)
                    composer.end(true)
                    // The first end closes the button row and the second closes the outer column.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
