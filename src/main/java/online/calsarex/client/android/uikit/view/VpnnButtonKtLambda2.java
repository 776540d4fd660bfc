package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for NazarlinkAccentButton. It holds one call's arguments so the composer can
 * invoke it again.
 */
public final class VpnnButtonKtLambda2 implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean loading;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ int changedFlags;
    public final /* synthetic */ int defaults;

    public VpnnButtonKtLambda2(String str, Modifier modifier, boolean z, boolean z2, Function0 function0, int i, int i2) {
        this.text = str;
        this.modifier = modifier;
        this.enabled = z;
        this.loading = z2;
        this.onClick = function0;
        this.changedFlags = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the composer is used; the Integer argument is unboxed and discarded.
        Composer gapComposer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The force bit 0 makes the re-run execute rather than skip. defaults below is kept as
        // captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HeaderKt.NazarlinkAccentButton(
                this.text,
                this.modifier,
                this.enabled,
                this.loading,
                this.onClick,
                gapComposer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
