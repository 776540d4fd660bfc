/*
 * Implements three composable lambdas in one Function2, chosen by classId. Each level creates the
 * next as a new instance with the following id. SingleActivity.onCreate hands id 0 to setContent,
 * and id 1 sits inside it. Id 2 reads the activity's view model and collects its UI state. It then
 * gives StartScreen that state, a navigation controller and a callback that forwards to
 * SingleActivityVM.onAction.
 */
package online.calsarex.client.android;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.FlowExtKt;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

import io.ktor.http.URLBuilderKt;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import online.calsarex.client.android.uikit.ThemeKt;

import org.koin.androidx.compose.KoinAndroidContextKt;
import org.koin.viewmodel.GetViewModelKt;

/* Composable content of SingleActivity: Koin context, then theme, then the start screen */
public final class SingleActivityContent implements Function2 {
    public final int classId;
    public final SingleActivity activity;

    public SingleActivityContent(SingleActivity singleActivity, int classId) {
        this.classId = classId;
        this.activity = singleActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        SingleActivity singleActivity = this.activity;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        switch (this.classId) {
            case 0: {
                // shouldExecute runs the body unless the low two bits of changed equal 2 and the
                // composer is allowed to skip. For example, changed=6 gives 6&3=2 and may skip,
                // while changed=0 always runs.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // rememberComposableLambda keeps one lambda instance across recompositions and
                    // updates its captured block. KoinAndroidContext therefore gets the same
                    // content argument each time, and its own group can skip.
                    KoinAndroidContextKt.KoinAndroidContext((Function2) ComposableLambdaKt.rememberComposableLambda(1760933142, true,
                            new SingleActivityContent(singleActivity, 1), composer, 54), composer, 6);
                } else {
                    // Skipping keeps what this group composed last time, so everything inside
                    // stays as it was.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // This uses the same pattern one level down, and the theme receives a
                    // remembered lambda of id 2.
                    ThemeKt.BaseTheme((Function2) ComposableLambdaKt.rememberComposableLambda(-664351197, true,
                            new SingleActivityContent(singleActivity, 2), composer, 54), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // With no extra navigators, inputs is empty and never changes, so the saved
                    // controller is restored, not reset.
                    // The factory is rebuilt when the context instance changes, or when nothing is
                    // remembered yet (Empty on first composition).
                    // rememberSaveable keeps the controller across configuration changes and
                    // process recreation through the saver.
                    Navigator[] navigators = new Navigator[0];
                    NavHostController navController = NavHostControllerKt.rememberNavController(navigators, composer, 0);
                    // By default the flow is collected only while the lifecycle is at least
                    // STARTED. Each new state value recomposes this lambda.
                    SingleActivityState state = (SingleActivityState) FlowExtKt.collectAsStateWithLifecycle(
                            singleActivity.getViewModel().getUiState(), (LifecycleOwner) null, null, null, composer, 0, 7).getValue();
                    SingleActivityVM viewModel = singleActivity.getViewModel();
                    boolean viewModelChanged = composer.changedInstance(viewModel);
                    Object onAction = composer.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    // The callback is built on first composition and then reused, and it is
                    // rebuilt only if the view model instance differs from the remembered one.
                    // Reusing it gives StartScreen an equal argument, so a state change does not
                    // look like a new callback.
                    if (viewModelChanged || onAction == empty) {
                        Function1<SingleActivityAction, Unit> onActionReference = action -> {
                            viewModel.onAction(action);
                            return Unit.INSTANCE;
                        };
                        composer.updateRememberedValue(onActionReference);
                        onAction = onActionReference;
                    }
                    // Screen actions travel through onAction into SingleActivityVM.onAction, and
                    // state comes back through the uiState collected above.
                    StartScreenKt.StartScreen(state, navController, (Function1) onAction, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
