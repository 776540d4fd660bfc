/*
 * Holds one TransparentButton call's text, color, modifier, enabled and loading flags, click
 * callback and masks, so the composer can replay it. invoke forces the change mask with bit 0,
 * passes it through updateChangedFlags, and calls HeaderKt.TransparentButton_zQL3uoY with the
 * stored values and the received Composer.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TransparentButtonRecomposer implements Function2 {
    public final /* synthetic */ String text;
    /**
     * Held as a Color object rather than a packed long, and forwarded in that form.
     */
    public final /* synthetic */ Color color;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean loading;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ int changedFlags;
    /**
     * Defaults mask, forwarded unchanged so that arguments left at their defaults are recomputed
     * on replay.
     */
    public final /* synthetic */ int defaults;

    public TransparentButtonRecomposer(String text, Color color, Modifier modifier, boolean enabled, boolean loading, Function0 onClick, int changedFlags, int defaults) {
        this.text = text;
        this.color = color;
        this.modifier = modifier;
        this.enabled = enabled;
        this.loading = loading;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // OR-ing 1 sets the force bit, so the replayed button executes even when its inputs are
        // unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HeaderKt.TransparentButton_zQL3uoY(
                this.text,
                this.color,
                this.modifier,
                this.enabled,
                this.loading,
                this.onClick,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
