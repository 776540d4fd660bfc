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
 * Restart block for BaseButton. It keeps every argument of one call so the composer can rerun it
 * with identical values.
 */
public final class VpnnButtonKtLambda6 implements Function2 {
    public final /* synthetic */ String text;
    /**
     * containerColor, contentColor, borderColor, disabledColor, shadowColor and rippleColor are
     * all long, and both paddings are float. The call binds them by position, so swapping any
     * same-typed pair still compiles.
     */
    public final /* synthetic */ long containerColor;
    public final /* synthetic */ long contentColor;
    public final /* synthetic */ long borderColor;
    public final /* synthetic */ long disabledColor;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ boolean loading;
    public final /* synthetic */ float horizontalPadding;
    public final /* synthetic */ float verticalPadding;
    public final /* synthetic */ Dp cornerRadius;
    public final /* synthetic */ long shadowColor;
    public final /* synthetic */ long rippleColor;
    public final /* synthetic */ Function2 content;
    public final /* synthetic */ int changedFlags;
    public final /* synthetic */ int changedFlags1;
    public final /* synthetic */ int defaults;

    public VpnnButtonKtLambda6(String str, long j, long j2, long j3, long j4, Modifier modifier, Function0 function0,
                               boolean z, boolean z2, float f, float f2, Dp dp, long j5, long j6, Function2 function2,
                               int i, int i2, int i3) {
        this.text = str;
        this.containerColor = j;
        this.contentColor = j2;
        this.borderColor = j3;
        this.disabledColor = j4;
        this.modifier = modifier;
        this.onClick = function0;
        this.enabled = z;
        this.loading = z2;
        this.horizontalPadding = f;
        this.verticalPadding = f2;
        this.cornerRadius = dp;
        this.shadowColor = j5;
        this.rippleColor = j6;
        this.content = function2;
        this.changedFlags = i;
        this.changedFlags1 = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the composer is used; the Integer argument is unboxed and discarded.
        Composer gapComposer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The force bit 0 is OR-ed into the first word only. The second word holds change bits for
        // the later parameters and is re-derived as captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // defaults is passed through untouched, so parameters that took their default values keep
        // them.
        HeaderKt.BaseButton_KwVzauk(
                this.text,
                this.containerColor,
                this.contentColor,
                this.borderColor,
                this.disabledColor,
                this.modifier,
                this.onClick,
                this.enabled,
                this.loading,
                this.horizontalPadding,
                this.verticalPadding,
                this.cornerRadius,
                this.shadowColor,
                this.rippleColor,
                this.content,
                gapComposer,
                updateChangedFlags,
                updateChangedFlags1,
                this.defaults);
        return Unit.INSTANCE;
    }
}
