/*
 * Holds every argument of one BaseButton call, plus its change and default masks, so the composer
 * can run that call again as a restart block. Invoking it with a Composer sets the force bit on
 * the first change word and passes both change words through updateChangedFlags. It then calls
 * HeaderKt.BaseButton_KwVzauk with the stored values in their original order and returns Unit. All
 * fields are final and set once in the constructor, so each replay uses exactly the values of the
 * recorded call.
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

public final class BaseButtonRecomposer implements Function2 {
    public final /* synthetic */ String text;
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
    /**
     * First change word: three bits per leading argument, plus bit 0, which is the force flag.
     */
    public final /* synthetic */ int changedFlags;
    /**
     * Second change word, for the arguments that did not fit in the first. The force bit lives
     * only in the first word, so this one is forwarded without OR-ing 1.
     */
    public final /* synthetic */ int changedFlags1;
    /**
     * Mask of the arguments the caller left at their defaults. It is forwarded unchanged, so the
     * restarted call computes the same defaults again instead of taking the stored placeholders.
     */
    public final /* synthetic */ int defaults;

    public BaseButtonRecomposer(String text, long containerColor, long contentColor, long borderColor, long disabledColor, Modifier modifier, Function0 onClick,
                               boolean enabled, boolean loading, float horizontalPadding, float verticalPadding, Dp cornerRadius, long shadowColor, long rippleColor, Function2 content,
                               int changedFlags, int changedFlags1, int defaults) {
        this.text = text;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.borderColor = borderColor;
        this.disabledColor = disabledColor;
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.loading = loading;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.cornerRadius = cornerRadius;
        this.shadowColor = shadowColor;
        this.rippleColor = rippleColor;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // OR-ing 1 sets the force bit, so the replayed BaseButton runs its body even when every
        // stored argument compares equal.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        // The argument order must match BaseButton_KwVzauk exactly: the fifteen stored values,
        // then the composer, then the two change words, then the defaults mask. Swapping two
        // same-typed longs here would compile and silently swap colors.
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
                composer,
                updateChangedFlags,
                updateChangedFlags1,
                this.defaults);
        // Only the effect on the composition matters, so the call returns Unit.
        return Unit.INSTANCE;
    }
}
