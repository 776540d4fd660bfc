package online.calsarex.client.android.uikit.view;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9;
import androidx.compose.foundation.text.selection.TextSelectionColors;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Two bodies share this class, and classId picks one based on which constructor ran. value holds a
 * String for classId 0 and a Function0 for classId 1, so it must match the cast in that branch.
 */
public final class VpnnButtonKtLambda11 implements Function3 {
    public final /* synthetic */ int classId;
    public final /* synthetic */ boolean flag;
    public final /* synthetic */ Object value;

    /**
     * classId 0 is row content: a spinner while flag is true, otherwise the text.
     */
    public /* synthetic */ VpnnButtonKtLambda11(boolean flag, String str) {
        this.classId = 0;
        this.flag = flag;
        this.value = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.classId;
        Object obj4 = this.value;
        boolean z = this.flag;
        switch (i) {
            case 0:
                String str = (String) obj4;
                RowScopeInstance rowScopeInstance = (RowScopeInstance) obj;
                GapComposer gapComposer = (GapComposer) obj2;
                int intValue = ((Integer) obj3).intValue();
                rowScopeInstance.getClass();
                // When the caller left the row scope's change state open (both bits clear), ask
                // the composer and record 4 for changed or 2 for unchanged.
                if ((intValue & 6) == 0) {
                    intValue |= gapComposer.changed(rowScopeInstance) ? 4 : 2;
                }
                // Skipped when the flags report the inputs unchanged and nothing forces execution.
                // skipToGroupEnd then keeps the earlier output.
                if (gapComposer.shouldExecute(intValue & 1, (intValue & 19) != 18)) {
                    if (z) {
                        // The spinner and text branches use distinct group keys, so toggling flag
                        // swaps groups instead of reusing the other branch's slots. Each start is
                        // paired with end(false).
                        gapComposer.startReplaceGroup(1281095858);
                        // The spinner is 30 by 30 dp and centered vertically in the row.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(rowScopeInstance.align(SizeKt.width_3ABfNKs(SizeKt.height_3ABfNKs(Modifier$Companion.$$INSTANCE, 30.0f), 30.0f), Alignment$Companion.CenterVertically), 0L, 0.0f, 0L, 0, 0.0f, gapComposer, 0, 62);
                        gapComposer.end(false);
                    } else {
                        gapComposer.startReplaceGroup(1281267009);
                        TextAlign textAlign = new TextAlign(3);
                        // LocalTextStyle is read inside its own group, and the current style goes
                        // straight to Text.
                        gapComposer.startReplaceGroup(1281508437);
                        TextStyle textStyle = (TextStyle) gapComposer.consume(TextKt.LocalTextStyle);
                        gapComposer.end(false);
                        TextKt.Text_Nvy7gAk(
                                str,
                                null,
                                0L,
                                0L,
                                null,
                                0L,
                                textAlign,
                                0L,
                                0,
                                false,
                                0,
                                0,
                                textStyle,
                                gapComposer,
                                0,
                                0,
                                130046);
                        gapComposer.end(false);
                    }
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // classId 1 returns a modifier that draws through drawWithCache, using the handle
            // color from LocalTextSelectionColors.
            default:
                Function0 function0 = (Function0) obj4;
                Modifier modifier = (Modifier) obj;
                GapComposer gapComposer2 = (GapComposer) obj2;
                ((Integer) obj3).intValue();
                gapComposer2.startReplaceGroup(-196777734);
                long j = ((TextSelectionColors) gapComposer2.consume(TextSelectionColorsKt.LocalTextSelectionColors)).handleColor;
                // The draw lambda is rebuilt only when the handle color, function0 or flag
                // changes, or on first composition while the slot is still Empty. Otherwise the
                // remembered one is reused.
                boolean changed = gapComposer2.changed(j) | gapComposer2.changed(function0) | gapComposer2.changed(z);
                Object rememberedValue = gapComposer2.rememberedValue();
                if (changed || rememberedValue == Composer$Companion.Empty) {
                    rememberedValue = new AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9(j, function0, z);
                    gapComposer2.updateRememberedValue(rememberedValue);
                }
                Modifier drawWithCache = ClipKt.drawWithCache(modifier, (Function1) rememberedValue);
                gapComposer2.end(false);
                return drawWithCache;
        }
    }

    public /* synthetic */ VpnnButtonKtLambda11(boolean flag, Function0 function0) {
        this.classId = 1;
        this.value = function0;
        this.flag = flag;
    }
}
