/*
 * Replays a TertiaryButton call. invoke ORs bit 0 into the stored change mask, passes it through
 * updateChangedFlags, and hands the stored text, color, modifier, enabled and loading flags,
 * radius and onClick back to HeaderKt.TertiaryButton_H8ZnsUI together with the Composer it
 * receives.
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

/**
 * Restart block for TertiaryButton. It keeps one call's arguments so the composer can run it
 * again. Every argument is kept, so the defaults mask passed on is 0.
 */
public final class TertiaryButtonRecomposer implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ long color;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean loading;
    /**
     * Corner radius held as a Dp object, unlike the packed long used for color, and forwarded as
     * stored.
     */
    public final /* synthetic */ Dp radius;
    public final /* synthetic */ Function0 onClick;
    /**
     * Change bits of the recorded call. Bit 0 is added on replay to force execution.
     */
    public final /* synthetic */ int changedFlags;

    public TertiaryButtonRecomposer(String text, long color, Modifier modifier, boolean enabled, boolean loading, Dp radius, Function0 onClick, int changedFlags) {
        this.text = text;
        this.color = color;
        this.modifier = modifier;
        this.enabled = enabled;
        this.loading = loading;
        this.radius = radius;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // With the force bit set, the replayed button runs even when nothing it was given has
        // changed.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HeaderKt.TertiaryButton_H8ZnsUI(
                this.text,
                this.color,
                this.modifier,
                this.enabled,
                this.loading,
                this.radius,
                this.onClick,
                composer,
                updateChangedFlags,
                0);
        return Unit.INSTANCE;
    }
}
