/*
 * Records one VpnnTextField call so the composer can run it again. This covers its modifier,
 * title, current value, line limit, hint, enabled and read-only flags, value-change and click
 * callbacks, plus change and default masks. invoke sets the force bit on the stored change mask
 * and passes it through updateChangedFlags. It then calls HeaderKt.VpnnTextField_UcsvE8M with the
 * stored values, the received Composer and the unchanged defaults mask.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VpnnTextFieldRecomposer implements Function2 {
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ String title;
    public final /* synthetic */ String value;
    /**
     * Line limit forwarded without checks. Any handling of zero or negative values is left to the
     * callee.
     */
    public final /* synthetic */ int maxLines;
    public final /* synthetic */ String hint;
    public final /* synthetic */ boolean enabled;
    /**
     * Forwarded next to enabled. Both are positional booleans, so their order must match the
     * callee's.
     */
    public final /* synthetic */ boolean readOnly;
    public final /* synthetic */ Function1 onValueChange;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ int changedFlags;
    public final /* synthetic */ int defaults;

    public VpnnTextFieldRecomposer(Modifier modifier, String title, String value, int maxLines, String hint, boolean enabled, boolean readOnly, Function1 onValueChange, Function0 onClick, int changedFlags, int defaults) {
        this.modifier = modifier;
        this.title = title;
        this.value = value;
        this.maxLines = maxLines;
        this.hint = hint;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 forces the replayed field to run even when every stored argument compares equal.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The stored value is replayed as recorded. The text shown after a restart is the one
        // captured by this instance, not any later edit.
        HeaderKt.VpnnTextField_UcsvE8M(
                this.modifier,
                this.title,
                this.value,
                this.maxLines,
                this.hint,
                this.enabled,
                this.readOnly,
                this.onValueChange,
                this.onClick,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
