/*
 * Implements a three-argument function whose behaviour depends on classId, which is fixed by
 * whichever constructor was used. In mode 0 it is button row content: given the RowScope, the
 * composer and a change mask, it shows a progress indicator sized from 30 by 30 and centered
 * vertically when flag is true. Otherwise it shows the stored text through CenteredButtonText
 * using the current LocalTextStyle. In any other mode it takes a Modifier and returns that
 * modifier wrapped in drawWithCache with a remembered draw lambda. Because the fields are final,
 * an instance keeps its mode and payload for life.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.text.selection.TextSelectionColors;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.draw.DrawResult;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ButtonRowContent implements Function3 {
    /**
     * Set to 0 only by the String constructor and to 1 only by the Function0 constructor. In
     * invoke, 0 selects row content and every other value selects the modifier branch.
     */
    public final /* synthetic */ int classId;
    public final /* synthetic */ boolean flag;
    /**
     * Holds a String in mode 0 and a Function0 in mode 1. Each branch of invoke casts it to the
     * type its constructor stored.
     */
    public final /* synthetic */ Object value;

    /**
     * Builds the row-content mode. flag picks the spinner over the text.
     */
    public /* synthetic */ ButtonRowContent(boolean flag, String text) {
        this.classId = 0;
        this.flag = flag;
        this.value = text;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        int classId = this.classId;
        Object value = this.value;
        boolean flag = this.flag;
        switch (classId) {
            case 0:
                String text = (String) value;
                RowScope rowScopeInstance = (RowScope) receiver;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // Calling getClass only makes a null receiver fail at once with a
                // NullPointerException.
                rowScopeInstance.getClass();
                // Bits 1 and 2 (mask 6) describe the receiver. When both are 0 its state is
                // unknown, so the composer is asked directly and the answer is recorded as 4
                // (changed) or 2 (same).
                if ((intValue & 6) == 0) {
                    intValue |= composer.changed(rowScopeInstance) ? 4 : 2;
                }
                // Mask 19 keeps the force bit, the receiver bits and bit 16. Only a masked value
                // of exactly 18 reports nothing changed. For example, intValue 2 gives 2 & 19 = 2,
                // which is not 18, so the body runs. The separate intValue & 1 argument still
                // forces a run when bit 0 is set.
                if (composer.shouldExecute((intValue & 19) != 18, intValue & 1)) {
                    if (flag) {
                        // The spinner and text branches use distinct group keys, so toggling flag
                        // swaps groups instead of reusing the other branch's slots. Each start is
                        // paired with endReplaceGroup().
                        composer.startReplaceGroup(1281095858);
                        // The spinner takes the place of the text rather than sitting beside it.
                        // Its vertical alignment comes from the RowScope receiver, which is why
                        // the receiver's change state is tracked above.
                        VpnnButtonContentKt.ButtonProgressIndicator(rowScopeInstance.align(VpnnButtonContentKt.sizeDp(Modifier.Companion, 30.0f, 30.0f), Alignment.Companion.getCenterVertically()), composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1281267009);
                        composer.startReplaceGroup(1281508437);
                        // Reads the LocalTextStyle in effect at this point of the tree, inside its
                        // own group, and hands it to CenteredButtonText explicitly.
                        TextStyle textStyle = (TextStyle) composer.consume(TextKt.getLocalTextStyle());
                        composer.endReplaceGroup();
                        VpnnButtonContentKt.CenteredButtonText(text, textStyle, composer, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    // Nothing relevant changed, so skipToGroupEnd keeps what the previous run
                    // emitted for this lambda.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // classId 1 (library code, reached by no app path) returns a modifier built with
            // drawWithCache, keyed on LocalTextSelectionColors.
            default:
                Function0 function0 = (Function0) value;
                Modifier modifier = (Modifier) receiver;
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // This group is closed just before the return, so the remembered slot read below
                // always sits at the same position within it.
                composer2.startReplaceGroup(-196777734);
                TextSelectionColors selectionColors = (TextSelectionColors) composer2.consume(TextSelectionColorsKt.getLocalTextSelectionColors());
                // The draw lambda is rebuilt only when the selection colors, function0 or flag
                // change, or on first composition while the slot is still Empty. Otherwise the
                // remembered one is reused. This library branch draws no handle.
                boolean changed = composer2.changed(selectionColors) | composer2.changed(function0) | composer2.changed(flag);
                Object rememberedValue = composer2.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function1<CacheDrawScope, DrawResult>) cacheDrawScope -> cacheDrawScope.onDrawBehind(drawScope -> Unit.INSTANCE);
                    composer2.updateRememberedValue(rememberedValue);
                }
                // In this mode the result is the wrapped modifier, not Unit. The caller chains it
                // like any other modifier.
                Modifier drawWithCache = DrawModifierKt.drawWithCache(modifier, (Function1) rememberedValue);
                composer2.endReplaceGroup();
                return drawWithCache;
        }
    }

    /**
     * Builds the modifier mode. The callback goes into value, and flag becomes one of the keys
     * that decide when the remembered draw lambda is rebuilt.
     */
    public /* synthetic */ ButtonRowContent(boolean flag, Function0 function0) {
        this.classId = 1;
        this.value = function0;
        this.flag = flag;
    }
}
