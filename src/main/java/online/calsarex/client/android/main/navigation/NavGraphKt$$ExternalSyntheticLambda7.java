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

/**
 * Composes one of two destinations, picked by the id given at construction; both paths return
 * Unit.
 */
public final class NavGraphKt$$ExternalSyntheticLambda7 implements Function4 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ NavHostController f$0;

    public /* synthetic */ NavGraphKt$$ExternalSyntheticLambda7(NavHostController navHostController, int i) {
        this.$r8$classId = i;
        this.f$0 = navHostController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Unit unit = Unit.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        NavHostController navHostController = this.f$0;
        // 0 shows the premium-applied notification, anything else the premium ad screen
        switch (this.$r8$classId) {
            case 0:
                AnimatedContentScope animatedContentScope = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) obj2;
                Composer composer = (Composer) obj3;
                ((Integer) obj4).intValue();
                // Each getClass() call throws on a null argument, so nothing is composed for a
                // missing scope or entry.
                animatedContentScope.getClass();
                navBackStackEntry.getClass();
                // The callback is cached in the composition and rebuilt only when the controller
                // instance changes or nothing has been stored yet, so recomposition keeps the same
                // lambda.
                boolean changedInstance = composer.changedInstance(navHostController);
                Object rememberedValue = composer.rememberedValue();
                if (changedInstance || rememberedValue == empty) {
                    rememberedValue = (Function0) () -> navHostController.popBackStack();
                    composer.updateRememberedValue(rememberedValue);
                }
                VPNekoMainScreenKt.VPNekoPremiumAppliedNotificationScreen((Function0) rememberedValue, composer, 0);
                return unit;
            default:
                AnimatedContentScope animatedContentScope2 = (AnimatedContentScope) obj;
                NavBackStackEntry navBackStackEntry2 = (NavBackStackEntry) obj2;
                Composer composer2 = (Composer) obj3;
                ((Integer) obj4).intValue();
                animatedContentScope2.getClass();
                navBackStackEntry2.getClass();
                // Remembered values are read back by position: keep these two blocks in this
                // order, or each callback would pick up the other's stored value on recomposition.
                boolean changedInstance2 = composer2.changedInstance(navHostController);
                Object rememberedValue2 = composer2.rememberedValue();
                if (changedInstance2 || rememberedValue2 == empty) {
                    rememberedValue2 = (Function0) () -> navHostController.popBackStack();
                    composer2.updateRememberedValue(rememberedValue2);
                }
                Function0 function0 = (Function0) rememberedValue2;
                boolean changedInstance3 = composer2.changedInstance(navHostController);
                Object rememberedValue3 = composer2.rememberedValue();
                if (changedInstance3 || rememberedValue3 == empty) {
                    rememberedValue3 = (Function0) () -> {
                        navHostController.navigate(PaymentGraph.INSTANCE);
                        return Unit.INSTANCE;
                    };
                    composer2.updateRememberedValue(rememberedValue3);
                }
                VPNekoMainScreenKt.VPNekoPremiumAdScreen(function0, (Function0) rememberedValue3, composer2, 0);
                return unit;
        }
    }
}
