/*
 * Supplies the composable content for two premium navigation destinations, with classId choosing
 * which one is drawn. Each branch caches its callbacks in the composer's slot table and rebuilds
 * them only on first composition or when a different NavHostController instance is passed in. Both
 * screens get a close callback that pops the back stack. The ad screen also gets a second callback
 * that navigates to PaymentGraph.
 */
package online.calsarex.client.android.main.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import online.calsarex.client.android.main.vpneko.VPNekoMainScreenKt;
import online.calsarex.client.android.navigation.PaymentGraph;

public final class PremiumDestinationContent implements Function4 {
    /**
     * Fixed at construction, so one class can serve both destinations.
     */
    public final /* synthetic */ int classId;
    public final /* synthetic */ NavHostController navHostController;

    public /* synthetic */ PremiumDestinationContent(NavHostController navHostController, int classId) {
        this.classId = classId;
        this.navHostController = navHostController;
    }

    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        // Sentinel the composer returns for a slot that has never stored a value, which is the
        // case on first composition.
        Object empty = Composer.Companion.getEmpty();
        NavHostController navHostController = this.navHostController;
        // 0 shows the premium-applied notification, anything else the premium ad screen
        switch (this.classId) {
            case 0:
                AnimatedContentScope animatedContentScope = (AnimatedContentScope) scopeArg;
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entryArg;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // getClass() serves as a null check here: a null scope or back stack entry throws
                // NullPointerException before anything is composed.
                animatedContentScope.getClass();
                navBackStackEntry.getClass();
                // True when the controller differs from the one recorded at this point in the last
                // composition, so a rebuilt lambda never captures an old controller.
                boolean changedInstance = composer.changedInstance(navHostController);
                Object rememberedValue = composer.rememberedValue();
                // Otherwise the stored lambda is reused, and the screen gets the same Function0
                // instance on every recomposition.
                if (changedInstance || rememberedValue == empty) {
                    rememberedValue = (Function0) () -> navHostController.popBackStack();
                    composer.updateRememberedValue(rememberedValue);
                }
                // The trailing 0 passes no change flags, so the screen works out for itself what
                // changed.
                VPNekoMainScreenKt.VPNekoPremiumAppliedNotificationScreen((Function0) rememberedValue, composer, 0);
                return unit;
            default:
                AnimatedContentScope animatedContentScope2 = (AnimatedContentScope) scopeArg;
                NavBackStackEntry navBackStackEntry2 = (NavBackStackEntry) entryArg;
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                animatedContentScope2.getClass();
                navBackStackEntry2.getClass();
                boolean changedInstance2 = composer2.changedInstance(navHostController);
                Object rememberedValue2 = composer2.rememberedValue();
                if (changedInstance2 || rememberedValue2 == empty) {
                    rememberedValue2 = (Function0) () -> navHostController.popBackStack();
                    composer2.updateRememberedValue(rememberedValue2);
                }
                Function0 onClose = (Function0) rememberedValue2;
                // Each rememberedValue() call reads the next slot, so these two remember blocks
                // must keep their order across compositions, or each would read the other's
                // callback.
                boolean changedInstance3 = composer2.changedInstance(navHostController);
                Object rememberedValue3 = composer2.rememberedValue();
                if (changedInstance3 || rememberedValue3 == empty) {
                    rememberedValue3 = (Function0) () -> {
                        navHostController.navigate(PaymentGraph.INSTANCE);
                        // The lambda returns Unit explicitly to satisfy Function0, whereas the
                        // close lambdas return popBackStack()'s result.
                        return Unit.INSTANCE;
                    };
                    composer2.updateRememberedValue(rememberedValue3);
                }
                VPNekoMainScreenKt.VPNekoPremiumAdScreen(onClose, (Function0) rememberedValue3, composer2, 0);
                return unit;
        }
    }
}
