/*
 * Stores every argument of one VpnnButton call so the composer can run it again. These are four
 * packed colors, a modifier, a click callback, enabled, loading and outlined flags, and a corner
 * radius, together with two change words and a defaults mask. invoke forces the first change word
 * with bit 0, passes both words through updateChangedFlags, and calls HeaderKt.VpnnButton_mpcFF_s
 * with the stored values in order, then the Composer, then the masks, and returns Unit.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VpnnButtonRecomposer implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ long backgroundColor;
    public final /* synthetic */ long contentColor;
    public final /* synthetic */ long borderColor;
    public final /* synthetic */ long disabledColor;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean loading;
    /**
     * Third of three adjacent booleans. They are forwarded positionally, so enabled, loading and
     * outlined must keep this order in the call.
     */
    public final /* synthetic */ boolean outlined;
    public final /* synthetic */ Dp cornerRadius;
    /**
     * First change word. It carries bit 0, the force flag, alongside the leading arguments' change
     * bits.
     */
    public final /* synthetic */ int changedFlags;
    /**
     * Second change word for the remaining arguments. It has no force bit, so it is forwarded
     * without OR-ing 1.
     */
    public final /* synthetic */ int changedFlags1;
    public final /* synthetic */ int defaults;

    public VpnnButtonRecomposer(String text, long backgroundColor, long contentColor, long borderColor, long disabledColor, Modifier modifier, Function0 onClick, boolean enabled,
                                boolean loading, boolean outlined, Dp cornerRadius, int changedFlags, int changedFlags1, int defaults) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.borderColor = borderColor;
        this.disabledColor = disabledColor;
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.loading = loading;
        this.outlined = outlined;
        this.cornerRadius = cornerRadius;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first word gets the force bit. Example: a stored value of 0 becomes 1 before
        // updateChangedFlags, so the replay always runs.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The second word is normalized the same way but is not forced.
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // The four long colors sit next to each other here. Swapping two of them would compile and
        // quietly change the button's look.
        HeaderKt.VpnnButton_mpcFF_s(
                this.text,
                this.backgroundColor,
                this.contentColor,
                this.borderColor,
                this.disabledColor,
                this.modifier,
                this.onClick,
                this.enabled,
                this.loading,
                this.outlined,
                this.cornerRadius,
                composer,
                updateChangedFlags,
                updateChangedFlags1,
                this.defaults);
        return Unit.INSTANCE;
    }
}
