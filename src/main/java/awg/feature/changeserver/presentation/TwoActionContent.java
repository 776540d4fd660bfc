/*
 * Packs two Function0 callbacks into a Function2 that Compose invokes with a composer, and routes
 * them by classId to one of several two-callback dialogs or screens. The two-argument constructor
 * fixes classId at 6, which draws a padded card around TwoActionCardContent. The four-argument
 * constructor lets the caller choose any route. Only route 6 reads the changed argument and may
 * skip its body. The other routes pass a fixed value through updateChangedFlags.
 */
package awg.feature.changeserver.presentation;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import online.calsarex.client.android.main.vpneko.TwoActionCardContent;
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenKt;
import online.calsarex.client.android.payment.presentation.QrScreenKt;
import online.calsarex.client.android.profile.presentation.CommonProfileScreenKt;
import online.calsarex.client.android.uikit.view.HeaderKt;

/**
 * Composable callback over two Function0 values. classId selects which dialog or screen
 * receives them.
 */
public final class TwoActionContent implements Function2 {
  public final int classId;
  
  public final Function0 first;
  
  public final Function0 second;
  
  /**
   * Always selects route 6, the card.
   */
  public TwoActionContent(Function0 first, Function0 second) {
    this.classId = 6;
    this.first = first;
    this.second = second;
  }
  
  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    Function0 first = this.first;
    Function0 second = this.second;
    // Values 0 to 6 each have a case. Any other value, including negatives, hits the default
    // PermissionSettingsDialog branch. Case 0 breaks out of the switch to
    // ErrorChangeServerContent.
    switch (this.classId) {
      default:
        HeaderKt.PermissionSettingsDialog(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
      case 6:
        // changedArg is unboxed only on this route, so the other routes never cast it.
        int changed = (Integer) changedArg;
        // When the low two bits of changed equal 2, the first argument is false and the composer
        // may skip. For example, changed 6 gives 6 & 3 = 2 and can skip, while changed 1 gives 1
        // and passes true.
        if (!composer.shouldExecute((changed & 0x3) != 2, changed & 0x1)) {
          composer.skipToGroupEnd();
          return Unit.INSTANCE;
        } 
        // The card gets 20dp padding, 8dp rounded corners and the background card colors. Its
        // content lambda is remembered in the composition, so recompositions can reuse the same
        // instance.
        CardKt.Card(ChangeServerScreenKt.paddingDp(Modifier.Companion, 20.0F), ChangeServerScreenKt.roundedCornerShapeDp(8.0F), ChangeServerScreenKt.backgroundCardColors(composer, 0), null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-1976281238, true, (Function3<ColumnScope, Composer, Integer, Unit>) (scope, content, flags) -> {
          // The lambda ignores its column scope and flags, and hands its composer to
          // TwoActionCardContent together with both callbacks.
          new TwoActionCardContent(first, second, 2).Content(content, 0);
          return Unit.INSTANCE;
        }, composer, 54), composer, 196614, 24);
        return Unit.INSTANCE;
      case 5:
        CommonProfileScreenKt.ProtocolChangeDialog(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
      case 4:
        CommonProfileScreenKt.LogoutDialog(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
      case 3:
        QrScreenKt.Header(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
      case 2:
        VPNekoMainScreenKt.VPNekoPremiumAdScreen(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
      case 1:
        // Unlike every other route, this call passes 49 rather than 1 to updateChangedFlags.
        VPNekoMainScreenKt.AdFinalBottomSheet(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(49));
        return Unit.INSTANCE;
      case 0:
        break;
    } 
    ChangeServerScreenKt.ErrorChangeServerContent(first, second, composer, RecomposeScopeImplKt.updateChangedFlags(1));
    return Unit.INSTANCE;
  }
  
  /**
   * The third argument is ignored. classId is stored as given and picks the route in invoke.
   */
  public TwoActionContent(Function0 first, Function0 second, int unused, int classId) {
    this.classId = classId;
    this.first = first;
    this.second = second;
  }
}
