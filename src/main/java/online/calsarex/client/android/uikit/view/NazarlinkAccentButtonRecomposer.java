/*
 * Stores one NazarlinkAccentButton call's text, modifier, enabled and loading state, click
 * callback and masks, so the composer can replay that call. invoke sets the force bit on the
 * stored change mask, passes it through updateChangedFlags, calls HeaderKt.NazarlinkAccentButton
 * with the stored values and the Composer it receives, and returns Unit.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NazarlinkAccentButtonRecomposer implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean loading;
    public final /* synthetic */ Function0 onClick;
    /**
     * Change bits of the recorded call, three per argument, plus the force flag in bit 0.
     */
    public final /* synthetic */ int changedFlags;
    /**
     * Defaults mask, forwarded unchanged so that arguments omitted in the first call are defaulted
     * again on replay.
     */
    public final /* synthetic */ int defaults;

    public NazarlinkAccentButtonRecomposer(String text, Modifier modifier, boolean enabled, boolean loading, Function0 onClick, int changedFlags, int defaults) {
        this.text = text;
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
        // Setting bit 0 makes the replayed button run its body rather than skip on unchanged
        // arguments.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HeaderKt.NazarlinkAccentButton(
                this.text,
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
