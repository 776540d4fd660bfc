package awg.feature.changeserver.presentation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable callback over a state and an action handler. $r8$classId chooses which screen
 * function to invoke.
 */
public final class ChangeServerScreenKt$$ExternalSyntheticLambda2 implements Function2 {
  public final int $r8$classId;
  
  public final ChangeServerScreenState f$0;
  
  public final Function1 f$1;
  
  /**
   * The third int is accepted but not stored.
   */
  public ChangeServerScreenKt$$ExternalSyntheticLambda2(ChangeServerScreenState state, Function1 onAction, int unused, int classId) {
    this.$r8$classId = classId;
    this.f$0 = state;
    this.f$1 = onAction;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object changed) {
    Composer composer = (Composer) composerArg;
    switch (this.$r8$classId) {
      case 0:
        // Id 0 renders ChangeServerScreenContent, and every other id falls through to
        // ChangeServerScreen. Both ignore the incoming changed value and pass flags derived from
        // 1.
        ChangeServerScreenKt.ChangeServerScreenContent(this.f$0, this.f$1, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    } 
    ChangeServerScreenKt.ChangeServerScreen(this.f$0, this.f$1, composer, RecomposeScopeImplKt.updateChangedFlags(1));
    return Unit.INSTANCE;
  }
}
