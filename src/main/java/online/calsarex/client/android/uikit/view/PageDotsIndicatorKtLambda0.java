package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for PageDotsIndicator. It keeps one call's arguments so the composer can repeat
 * the call.
 */
public final class PageDotsIndicatorKtLambda0 implements Function2 {
    public final /* synthetic */ int pageCount;
    public final /* synthetic */ int currentPage;
    public final /* synthetic */ Modifier modifier;
    /**
     * Both colors are long and the four sizes are float. The call binds them by position, so
     * reordering any same-typed pair compiles but changes the drawing.
     */
    public final /* synthetic */ long activeColor;
    public final /* synthetic */ long inactiveColor;
    public final /* synthetic */ float dotSize;
    public final /* synthetic */ float dotSpacing;
    public final /* synthetic */ float activeSize;
    public final /* synthetic */ float inactiveSize;
    public final /* synthetic */ int changed;
    public final /* synthetic */ int defaults;

    public PageDotsIndicatorKtLambda0(int i, int i2, Modifier modifier, long j, long j2, float f, float f2, float f3, float f4, int i3, int i4) {
        this.pageCount = i;
        this.currentPage = i2;
        this.modifier = modifier;
        this.activeColor = j;
        this.inactiveColor = j2;
        this.dotSize = f;
        this.dotSpacing = f2;
        this.activeSize = f3;
        this.inactiveSize = f4;
        this.changed = i3;
        this.defaults = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer gapComposer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // defaults is passed through unchanged, so parameters left at their defaults stay
        // defaulted on the re-run.
        HeaderKt.PageDotsIndicator_l69fT_s(
                this.pageCount,
                this.currentPage,
                this.modifier,
                this.activeColor,
                this.inactiveColor,
                this.dotSize,
                this.dotSpacing,
                this.activeSize,
                this.inactiveSize,
                gapComposer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
