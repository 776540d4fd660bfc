package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for NazarlinkSecondButton. It keeps one call's arguments, including the content
 * slot, so the composer can repeat the call.
 */
public final class VpnnButtonKtLambda3 implements Function2 {
    public final /* synthetic */ String text;
    public final /* synthetic */ long color;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ Function2 content;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ int changedFlags;
    public final /* synthetic */ int defaults;

    public VpnnButtonKtLambda3(String str, long j, Modifier modifier, boolean z, Function2 function2, Function0 function0, int i, int i2) {
        this.text = str;
        this.color = j;
        this.modifier = modifier;
        this.enabled = z;
        this.content = function2;
        this.onClick = function0;
        this.changedFlags = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is unboxed and dropped; only the composer matters here.
        Composer gapComposer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The force bit 0 ensures the re-run executes. The captured change bits are re-derived for
        // arguments that are the same as before.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HeaderKt.NazarlinkSecondButton_oC9nPe0(
                this.text,
                this.color,
                this.modifier,
                this.enabled,
                this.content,
                this.onClick,
                gapComposer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
