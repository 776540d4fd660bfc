/*
 * Captures the arguments of a NazarlinkSecondButton call, including a packed color and a
 * composable content lambda, so the composer can run the call again. On invoke it ORs the force
 * bit into the stored change mask and passes the mask through updateChangedFlags. It then calls
 * HeaderKt.NazarlinkSecondButton_oC9nPe0 with the stored values, the supplied Composer, that mask
 * and the unchanged defaults mask, and returns Unit.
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

public final class NazarlinkSecondButtonRecomposer implements Function2 {
    public final /* synthetic */ String text;
    /**
     * Color stored in the packed long form that Compose uses for Color, and passed straight
     * through.
     */
    public final /* synthetic */ long color;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ boolean enabled;
    /**
     * Composable content lambda, replayed as the same instance, so the callee sees no change in it
     * unless its own checks say otherwise.
     */
    public final /* synthetic */ Function2 content;
    public final /* synthetic */ Function0 onClick;
    public final /* synthetic */ int changedFlags;
    public final /* synthetic */ int defaults;

    public NazarlinkSecondButtonRecomposer(String text, long color, Modifier modifier, boolean enabled, Function2 content, Function0 onClick, int changedFlags, int defaults) {
        this.text = text;
        this.color = color;
        this.modifier = modifier;
        this.enabled = enabled;
        this.content = content;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The force bit makes the replayed call execute even when every stored argument compares
        // equal.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HeaderKt.NazarlinkSecondButton_oC9nPe0(
                this.text,
                this.color,
                this.modifier,
                this.enabled,
                this.content,
                this.onClick,
                composer,
                updateChangedFlags,
                this.defaults);
        return Unit.INSTANCE;
    }
}
