package online.calsarex.client.android.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import online.calsarex.client.android.core.Event;

/**
 * One class redraws two screens, chosen by classId; both get the same state, event, modifier and
 * callback.
 */
public final class SotkaCodeScreenKt$$ExternalSyntheticLambda4 implements Function2 {
    public final int $r8$classId;
    public final Modifier modifier;
    public final MagicCodeState state;
    public final Function1 callback;
    public final Event event;
    public final int changed;

    /**
     * The changed flags are stored and handed on, with bit 0 set, when the screen is redrawn.
     */
    public SotkaCodeScreenKt$$ExternalSyntheticLambda4(MagicCodeState magicCodeState, Event event, Modifier modifier, Function1 function1, int changed, int classId) {
        this.$r8$classId = classId;
        this.state = magicCodeState;
        this.event = event;
        this.modifier = modifier;
        this.callback = function1;
        this.changed = changed;
    }

    // Recomposition entry: classId 0 redraws the Sotka code screen, any other value the magic code screen.
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        int i = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                Composer composer1 = (Composer) composer;
                ((Integer) changed).getClass();
                SotkaCodeScreenKt.SotkaCodeScreen(this.state, this.event, this.modifier, this.callback, composer1, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
            default:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).getClass();
                EnterMagicCodeScreenKt.EnterMagicCodeScreen(this.state, this.event, this.modifier, this.callback, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return unit;
        }
    }
}
