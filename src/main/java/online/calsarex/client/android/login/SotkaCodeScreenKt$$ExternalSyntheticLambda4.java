package online.calsarex.client.android.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

import online.calsarex.client.android.core.Event;

import org.koin.viewmodel.GetViewModelKt;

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

    /**
     * The changed argument is not stored; both branches pass a fixed flag value instead.
     */
    public SotkaCodeScreenKt$$ExternalSyntheticLambda4(MagicCodeState magicCodeState, Event event, Modifier modifier, Function1 function1, int changed, int classId) {
        this.$r8$classId = classId;
        this.state = magicCodeState;
        this.event = event;
        this.modifier = modifier;
        this.callback = function1;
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
                SotkaCodeScreenKt.SotkaCodeScreen(this.state, this.event, this.modifier, this.callback, composer1, RecomposeScopeImplKt.updateChangedFlags(65));
                return unit;
            default:
                Composer composer2 = (Composer) composer;
                ((Integer) changed).getClass();
                EnterMagicCodeScreenKt.EnterMagicCodeScreen(this.state, this.event, this.modifier, this.callback, composer2, RecomposeScopeImplKt.updateChangedFlags(65));
                return unit;
        }
    }
}
