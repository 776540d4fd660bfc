/*
 * Records one PageDotsIndicator call so the composer can run it again: the page count, the current
 * page, a modifier, active and inactive colors and four float sizes, plus change and default
 * masks. invoke forces the stored change mask with bit 0, passes it through updateChangedFlags and
 * calls HeaderKt.PageDotsIndicator_l69fT_s with the stored values and the given Composer. No value
 * is validated here.
 */
package online.calsarex.client.android.uikit.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PageDotsIndicatorRecomposer implements Function2 {
    public final /* synthetic */ int pageCount;
    /**
     * Forwarded without any check against pageCount. Whatever range rule applies to it belongs to
     * PageDotsIndicator_l69fT_s.
     */
    public final /* synthetic */ int currentPage;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ long activeColor;
    public final /* synthetic */ long inactiveColor;
    /**
     * dotSize, dotSpacing, activeSize and inactiveSize are plain floats forwarded in this order.
     * Swapping two of them in the call below would compile and change the layout.
     */
    public final /* synthetic */ float dotSize;
    public final /* synthetic */ float dotSpacing;
    public final /* synthetic */ float activeSize;
    public final /* synthetic */ float inactiveSize;
    /**
     * Change mask of the recorded call. It has a different name from the one in the sibling
     * classes but is used the same way: the force bit is added, then it goes through
     * updateChangedFlags.
     */
    public final /* synthetic */ int changed;
    public final /* synthetic */ int defaults;

    public PageDotsIndicatorRecomposer(int pageCount, int currentPage, Modifier modifier, long activeColor, long inactiveColor, float dotSize, float dotSpacing, float activeSize, float inactiveSize, int changed, int defaults) {
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.modifier = modifier;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
        this.dotSize = dotSize;
        this.dotSpacing = dotSpacing;
        this.activeSize = activeSize;
        this.inactiveSize = inactiveSize;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // OR-ing 1 sets the force bit, so the indicator is redrawn on replay instead of being
        // skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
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
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
