package online.calsarex.client.android.support

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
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
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.vpneko.client.android.R
import kotlin.ranges.RangesKt
import kotlin.reflect.KClasses
import kotlin.text.RegexKt
import online.calsarex.client.android.uikit.view.HeaderKt
import vpn.uikit.view.TariffCardKt

/**
 * Body of the card. It lays out a column with a title, three QR blocks sharing the free height,
 * and a row of two buttons.
 */
class SupportDialogContent(
    val chatwootLabelArg: String,
    val chatwootQrData: String,
    val emailLabelArg: String,
    val emailQrData: String,
    val telegramUsername: String,
    val telegramStart: String,
    val onBack: Function0<Unit>,
) : Function3<ColumnScopeInstance, GapComposer, Int, Unit> {

    override fun invoke(column: ColumnScopeInstance, composer: GapComposer, changed: Int) {
        // The body is skipped only when the bits selected by 0x11 equal 16 and the composer allows
        // skipping; bit 0 forces it to run.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Column holding the title, the three QR blocks and the button row.
            val columnPolicy = ColumnKt.columnMeasurePolicy(SpacerKt.Top, Alignment.Companion.Start, composer, 0)
            // The key hash, locals and modifier are read before the node starts, so they describe
            // this call site rather than the new node.
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalScope()
            val columnModifier: Modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
            val nodeFactory = ComposeUiNode.Companion.Constructor
            // The node is created on the first composition and reused afterwards. Every
            // startReusableNode must be matched by one end(true).
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer, columnLocals, setLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(composer, columnKeyHash, setKeyHash)
            val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
            // This is reconciled before the modifier is set, the same order used for the row
            // below.
            Updater.reconcile_impl(composer, deactivatedAssertion)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer, columnModifier, setModifier)

            val title = KClasses.stringResource(R.string.support_tv_dialog_title, composer)
            val titleStyle: TextStyle = TextStyle.`copy_p1EtxEg$default`(
                (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onBackground,
                RegexKt.getSp(20),
                FontWeight(500), null, null, 0L, 0L, null, 16777208
            )
            TextKt.Text_Nvy7gAk(
                title, SpacerKt.`padding_qDBjuR0$default`(Modifier, 64.0f, 0.0f, 0.0f, 14.0f, 6), 0L, 0L,
                null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131068
            )

            val chatwootLabel = KClasses.stringResource(
                R.string.support_tv_dialog_chatwoot_qr_label, arrayOf<Any?>(chatwootLabelArg), composer
            )
            val columnScope = ColumnScopeInstance.INSTANCE
            // Each block has weight 1 with fill, so the three blocks split the leftover column
            // height equally. For example, 600 dp left over gives 200 dp each.
            val chatwootModifier: Modifier = SpacerKt.`padding_qDBjuR0$default`(
                columnScope.weight(Modifier, 1.0f, true), 64.0f, 0.0f, 0.0f, 0.0f, 14
            )
            TariffCardKt.SupportQrBlock(chatwootLabel, chatwootQrData, chatwootModifier, composer, 0)

            val emailLabel = KClasses.stringResource(
                R.string.support_tv_dialog_email_qr_label, arrayOf<Any?>(emailLabelArg), composer
            )
            val emailModifier: Modifier = SpacerKt.`padding_qDBjuR0$default`(
                columnScope.weight(Modifier, 1.0f, true), 64.0f, 0.0f, 0.0f, 0.0f, 14
            )
            TariffCardKt.SupportQrBlock(emailLabel, emailQrData, emailModifier, composer, 0)

            val telegramLabelArgs = arrayOfNulls<Any>(1)
            val username = telegramUsername
            telegramLabelArgs[0] = username
            // The values are joined as they are, with no escaping, so the link is only as well
            // formed as the username and start values.
            TariffCardKt.SupportQrBlock(
                KClasses.stringResource(R.string.support_tv_dialog_telegram_qr_label, telegramLabelArgs, composer),
                "https://t.me/" + username + "?start=" + telegramStart,
                SpacerKt.`padding_qDBjuR0$default`(
                    columnScope.weight(Modifier, 1.0f, true), 64.0f, 0.0f, 0.0f, 0.0f, 14
                ),
                composer, 0
            )

            // Row with the back and done buttons.
            val rowPadding: Modifier = SpacerKt.`padding_qDBjuR0$default`(Modifier, 14.0f, 0.0f, 14.0f, 14.0f, 2)
            val rowPolicy = RowKt.rowMeasurePolicy(SpacerKt.Start_2, Alignment.Companion.Top, composer, 0)
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalScope()
            val rowModifier: Modifier = AbsoluteAlignment.materializeModifier(composer, rowPadding)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
            Updater.set_impl(composer, rowLocals, setLocals)
            Updater.set_impl(composer, rowKeyHash, setKeyHash)
            Updater.reconcile_impl(composer, deactivatedAssertion)
            Updater.set_impl(composer, rowModifier, setModifier)

            val backLabel = KClasses.stringResource(R.string.support_tv_dialog_back_button_label, composer)
            // Both buttons have weight 1 and sit around an 8 dp spacer, so each gets half of the
            // inner width minus 4 dp. For example, 400 dp gives 196 dp each.
            val backModifier: Modifier = RowScopeInstance.`weight$default`(Modifier, 1.0f)
            val backCornerRadius = RangesKt.dimensionResource(R.dimen.second_button_corner_radius, composer)
            val backCorner = Dp(backCornerRadius)
            val action = onBack
            HeaderKt.SecondButton_H8ZnsUI(backLabel, 0L, backModifier, false, false, backCorner, action, composer, 0, 58)
            SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 8.0f))
            val doneLabel = KClasses.stringResource(R.string.support_tv_dialog_done_button_label, composer)
            val doneModifier: Modifier = RowScopeInstance.`weight$default`(Modifier, 1.0f)
            val doneCornerRadius = RangesKt.dimensionResource(R.dimen.accent_button_corner_radius, composer)
            // The done button reuses the same onBack action as the back button.
            HeaderKt.AccentButton_H8ZnsUI(
                doneLabel, 0L, doneModifier, false, false, Dp(doneCornerRadius), action,
                composer, 0, 58
            )
            // The first end closes the row node and the second closes the column node, in reverse
            // order of their starts.
            composer.end(true)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
