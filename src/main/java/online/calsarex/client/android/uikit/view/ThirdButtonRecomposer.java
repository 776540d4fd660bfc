/*
 * Keeps the arguments of one ThirdButton call so the composer can run it again. These are its
 * text, packed color, modifier, enabled, loading and checked flags, and click callback, along with
 * change and default masks. invoke sets the force bit, passes the change mask through
 * updateChangedFlags, and calls HeaderKt.ThirdButton_oC9nPe0 with the stored values, the given
 * Composer and the defaults mask, returning Unit.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ThirdButtonRecomposer implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ long color;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean loading;
    /**
     * Third boolean after enabled and loading. All three are forwarded positionally, so their
     * order in the call must match the callee's.
     */
    public final /* synthetic */ boolean checked;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ int changedFlags;
    /**
     * Defaults mask, passed on unchanged so that omitted arguments are defaulted again.
     */
    public final /* synthetic */ int defaults;

    public ThirdButtonRecomposer(String text, long color, Modifier modifier, boolean enabled, boolean loading, boolean checked, Function0 onClick, int changedFlags, int defaults) {
        this.text = text;
        this.color = color;
        this.modifier = modifier;
        this.enabled = enabled;
        this.loading = loading;
        this.checked = checked;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 forces the replayed call to run instead of skipping on equal arguments.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HeaderKt.ThirdButton_oC9nPe0(
                this.text,
                this.color,
                this.modifier,
                this.enabled,
                this.loading,
                this.checked,
                this.onClick,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
