/*
 * Stores the arguments of a login code screen call and replays them whenever Compose invokes this
 * function object with a composer and change flags. classId chooses which of the two screen
 * composables runs. Either one receives the same state, event, modifier and callback on every
 * replay.
 */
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

public final class MagicCodeScreenRecomposer implements Function2 {
    public final int classId;
    public final Modifier modifier;
    public final MagicCodeState state;
    /**
     * Forwarded unchanged to whichever screen is drawn.
     */
    public final Function1 callback;
    public final Event event;

    public MagicCodeScreenRecomposer(MagicCodeState state, Event event, Modifier modifier, Function1 callback, int changed, int classId) {
        this.classId = classId;
        this.state = state;
        this.event = event;
        this.modifier = modifier;
        this.callback = callback;
    }

    // Recomposition entry: classId 0 redraws the Sotka code screen, any other value the magic code screen.
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        int id = this.classId;
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0:
                ((Integer) changed).getClass();
                SotkaCodeScreenKt.SotkaCodeScreen(this.state, this.event, this.modifier, this.callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(65));
                // Function2 must return a value, so Unit is returned to mean there is none.
                return unit;
            default:
                ((Integer) changed).getClass();
                EnterMagicCodeScreenKt.EnterMagicCodeScreen(this.state, this.event, this.modifier, this.callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(65));
                return unit;
        }
    }
}
