/*
 * Wraps a screen state and an action handler in a Function2 that Compose calls with a composer,
 * and dispatches on classId to one of two screen functions.
 */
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
 * Composable callback over a state and an action handler. classId chooses which screen
 * function to invoke.
 */
public final class ChangeServerScreenCallback implements Function2 {
  public final int classId;
  
  public final ChangeServerScreenState state;
  
  public final Function1 onAction;
  
  /**
   * The third argument is neither stored nor read.
   */
  public ChangeServerScreenCallback(ChangeServerScreenState state, Function1 onAction, int unused, int classId) {
    this.classId = classId;
    this.state = state;
    this.onAction = onAction;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object changed) {
    Composer composer = (Composer) composerArg;
    // classId 0 draws ChangeServerScreenContent. Every other value, negative ones included, falls
    // through to ChangeServerScreen with the same state and handler.
    switch (this.classId) {
      case 0:
        // The incoming changed argument is ignored. Both branches pass updateChangedFlags(1)
        // instead.
        ChangeServerScreenKt.ChangeServerScreenContent(this.state, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    } 
    ChangeServerScreenKt.ChangeServerScreen(this.state, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
    return Unit.INSTANCE;
  }
}
