package online.calsarex.client.android;

import android.content.Context;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.room.InvalidationTracker$implementation$1;
import androidx.room.concurrent.FileLock;

import awg.analytics.DIKt$$ExternalSyntheticLambda1;

import io.ktor.http.URLBuilderKt;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

import org.koin.androidx.compose.KoinAndroidContextKt;
import org.koin.viewmodel.GetViewModelKt;

import yads.gf0$$ExternalSyntheticLambda0;
import yads.pj4$$ExternalSyntheticLambda0;

/* Composable content of SingleActivity: Koin context, then theme, then the start screen */
public final class SingleActivityContent implements Function2 {
    public final int classId;
    public final SingleActivity activity;

    public SingleActivityContent(SingleActivity singleActivity, int i) {
        this.classId = i;
        this.activity = singleActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        SingleActivity singleActivity = this.activity;
        GapComposer composer = (GapComposer) composerArg;
        int changed = (Integer) changedArg;
        switch (this.classId) {
            case 0: {
                // The body is skipped only when the low two bits of changed equal 2 (parameters
                // unchanged) and the composer allows skipping.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    KoinAndroidContextKt.KoinAndroidContext(Expect_jvmKt.rememberComposableLambda(1760933142,
                            new SingleActivityContent(singleActivity, 1), composer), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    GetViewModelKt.BaseTheme(Expect_jvmKt.rememberComposableLambda(-664351197,
                            new SingleActivityContent(singleActivity, 2), composer), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // With no extra navigators, inputs is empty and never changes, so the saved
                    // controller is restored, not reset.
                    Navigator[] navigators = new Navigator[0];
                    Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.LocalContext);
                    Object[] inputs = Arrays.copyOf(navigators, 0);
                    FileLock navControllerSaver = new FileLock(new DIKt$$ExternalSyntheticLambda1(23), 8,
                            new pj4$$ExternalSyntheticLambda0(context, 1));
                    boolean contextChanged = composer.changedInstance(context);
                    Object navControllerFactory = composer.rememberedValue();
                    NeverEqualPolicy empty = Composer$Companion.Empty;
                    // The factory is rebuilt when the context instance changes, or when nothing is
                    // remembered yet (Empty on first composition).
                    if (contextChanged || navControllerFactory == empty) {
                        navControllerFactory = new gf0$$ExternalSyntheticLambda0(context, 1);
                        composer.updateRememberedValue(navControllerFactory);
                    }
                    // rememberSaveable keeps the controller across configuration changes and
                    // process recreation through the saver.
                    NavHostController navController = (NavHostController) SaverKt.rememberSaveable(inputs,
                            navControllerSaver, (Function0) navControllerFactory, composer, 0, 4);
                    // Collected with the lifecycle, so updates pause while the activity is below
                    // STARTED.
                    SingleActivityState state = (SingleActivityState) CloseableKt.collectAsStateWithLifecycle(
                            singleActivity.getViewModel().uiState, composer).getValue();
                    SingleActivityVM viewModel = singleActivity.getViewModel();
                    boolean viewModelChanged = composer.changedInstance(viewModel);
                    Object onAction = composer.rememberedValue();
                    // Same remember pattern as above. The onAction reference is rebuilt only when
                    // the view model instance changes, so StartScreen receives a stable callback.
                    if (viewModelChanged || onAction == empty) {
                        InvalidationTracker$implementation$1 onActionReference = new InvalidationTracker$implementation$1(1,
                                viewModel, SingleActivityVM.class, "onAction",
                                "onAction(Lonline/calsarex/client/android/SingleActivityAction;)V", 0, 8);
                        composer.updateRememberedValue(onActionReference);
                        onAction = onActionReference;
                    }
                    URLBuilderKt.StartScreen(state, navController, (Function1) (KFunction) onAction, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
