/*
 * Keeps the modifier, title, value, hint, enabled flag, value-change callback and click callback
 * of one VpnnCodeField call, so the composer can replay it. invoke passes 1 through
 * updateChangedFlags and calls HeaderKt.VpnnCodeField_eHTjO5g with the stored values and the
 * received Composer. No defaults mask is passed.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VpnnCodeFieldRecomposer implements Function2 {
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ String title;
    public final /* synthetic */ String value;
    public final /* synthetic */ String hint;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ Function1 onValueChange;
    public final /* synthetic */ Function0 onClick;

    /**
     * The changedFlags argument is accepted but not stored. invoke therefore builds its mask from
     * the constant 1 rather than from the recorded call.
     */
    public VpnnCodeFieldRecomposer(Modifier modifier, String title, String value, String hint, boolean enabled, Function1 onValueChange, Function0 onClick, int changedFlags) {
        this.modifier = modifier;
        this.title = title;
        this.value = value;
        this.hint = hint;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The mask sent is just the force bit, with every parameter slot at zero. The replayed
        // field always runs and makes its own change checks.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        HeaderKt.VpnnCodeField_eHTjO5g(
                this.modifier,
                this.title,
                this.value,
                this.hint,
                this.enabled,
                this.onValueChange,
                this.onClick,
                composer,
                updateChangedFlags);
        return Unit.INSTANCE;
    }
}
