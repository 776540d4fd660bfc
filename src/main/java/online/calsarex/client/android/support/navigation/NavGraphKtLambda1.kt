/*
 * Supplies the composable content for a destination in the common support graph, choosing the view
 * model and screen by classId. Each invocation resolves a view model from Koin against the current
 * ViewModelStoreOwner and collects its navigation commands and UI state as lifecycle-aware state.
 * It then launches an effect that reacts to each navigation command and renders the matching
 * screen with a remembered action callback. The job given at construction goes to every navigation
 * effect, and the composer's remembered slots are read in the same order on every composition.
 */
package online.calsarex.client.android.support.navigation

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import io.ktor.utils.io.WriterJob

import kotlin.Unit
import kotlin.io.CloseableKt
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.support.presentation.faq.CommonFaqScreenState
import online.calsarex.client.android.support.presentation.faq.CommonFaqVM
import online.calsarex.client.android.support.presentation.support.CommonSupportScreenState
import online.calsarex.client.android.support.presentation.support.CommonSupportVM

import org.koin.compose.KoinApplicationKt
import org.koin.java.KoinJavaComponent
import org.koin.mp.KoinPlatformTools_jvmKt
import org.koin.viewmodel.CreationExtrasExtKt
import org.koin.viewmodel.GetViewModelKt

import vpn.uikit.view.TariffSwitcherKt

/**
 * Destination content of the common support graph: 0 shows the FAQ screen,
 * 1 the support screen and any other id the TV support screen.
 */
public class NavGraphKtLambda1(
    @JvmField public val job: WriterJob,
    @JvmField public val classId: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * The four arguments arrive untyped and are cast to the animated content scope, the back stack
     * entry, the composer and an Int; a value of another type fails with ClassCastException. When
     * no ViewModelStoreOwner is provided, the call throws IllegalStateException, because every
     * branch needs one.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val contentScope = p1 as AnimatedContentScopeImpl
        val entry = p2 as NavBackStackEntry
        val composer = p3 as GapComposer
        val changed = p4 as Int
        val empty = Composer.Empty
        val current = LocalViewModelStoreOwner.getCurrent(composer)
        // The view model lives in this owner's viewModelStore, so recompositions under the same
        // owner get the same instance.
        current?.let { owner ->
            val extras = CreationExtrasExtKt.defaultExtras(owner)
            val koinScope = KoinApplicationKt.currentKoinScope(composer)

            when (classId) {
                0 -> {
                    // Resolution uses the owner's default creation extras and the Koin scope
                    // current in this composition.
                    val commonFaqViewModel = GetViewModelKt.resolveViewModel(
                        CommonFaqVM::class,
                        owner.viewModelStore,
                        extras,
                        koinScope
                    ) as CommonFaqVM

                    val navCommand = CloseableKt.collectAsStateWithLifecycle(commonFaqViewModel.routeNavigator.navCommandFlow, composer)
                    val navCommandValue = navCommand.value as NavCommand?
                    val navChanged = composer.changedInstance(job) or composer.changed(navCommand)
                    // The two change checks are joined with or, not ||, so both always run and
                    // consume their slots. The effect block is rebuilt only when the job instance
                    // or the navCommand state object changes, or when the slot still holds
                    // Composer.Empty on first composition. Its last argument is 0 here and 1 and 2
                    // in the other branches.
                    var navEffect = composer.rememberedValue()
                    if (navChanged || navEffect === empty) {
                        navEffect = `NavGraphKt$buildCommonGraph$1$1$1`(job, navCommand, null, 0)
                        composer.updateRememberedValue(navEffect)
                    }
                    // LaunchedEffect is keyed on the command value, so each new NavCommand,
                    // including a change back to null, cancels the running effect and starts it
                    // again.
                    Updater.LaunchedEffect(composer, navCommandValue, navEffect as Function2<*, *, *>)

                    val state = CloseableKt.collectAsStateWithLifecycle(commonFaqViewModel.uiState, composer).value as CommonFaqScreenState
                    val viewModelChanged = composer.changedInstance(commonFaqViewModel)
                    // Remembering the bound onAction reference keeps one function instance across
                    // recompositions until the view model instance changes. Remembered slots are
                    // read positionally, so the navigation effect and onAction must keep this
                    // order.
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        onAction = commonFaqViewModel::onAction
                        composer.updateRememberedValue(onAction)
                    }
                    TariffSwitcherKt.CommonFaqScreen(state, onAction as Function1<SupportAction, Unit>, composer, 8)
                }

                1 -> {
                    // Branch 1 and the default branch share CommonSupportVM and its state type.
                    // They differ only in the effect's last argument and in the screen they
                    // render.
                    val commonSupportViewModel = GetViewModelKt.resolveViewModel(
                        CommonSupportVM::class,
                        owner.viewModelStore,
                        extras,
                        koinScope
                    ) as CommonSupportVM

                    val navCommand = CloseableKt.collectAsStateWithLifecycle(commonSupportViewModel.routeNavigator.navCommandFlow, composer)
                    val navCommandValue = navCommand.value as NavCommand?
                    val navChanged = composer.changedInstance(job) or composer.changed(navCommand)
                    var navEffect = composer.rememberedValue()
                    if (navChanged || navEffect === empty) {
                        navEffect = `NavGraphKt$buildCommonGraph$1$1$1`(job, navCommand, null, 1)
                        composer.updateRememberedValue(navEffect)
                    }
                    Updater.LaunchedEffect(composer, navCommandValue, navEffect as Function2<*, *, *>)

                    val state = CloseableKt.collectAsStateWithLifecycle(commonSupportViewModel.uiState, composer).value as CommonSupportScreenState
                    val viewModelChanged = composer.changedInstance(commonSupportViewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        onAction = commonSupportViewModel::onAction
                        composer.updateRememberedValue(onAction)
                    }
                    KoinJavaComponent.CommonSupportScreen(state, onAction as Function1<SupportAction, Unit>, composer, 0)
                }

                else -> {
                    // Any classId other than 0 or 1, including negative values, ends up here.
                    val commonSupportViewModel = GetViewModelKt.resolveViewModel(
                        CommonSupportVM::class,
                        owner.viewModelStore,
                        extras,
                        koinScope
                    ) as CommonSupportVM

                    val navCommand = CloseableKt.collectAsStateWithLifecycle(commonSupportViewModel.routeNavigator.navCommandFlow, composer)
                    val navCommandValue = navCommand.value as NavCommand?
                    val navChanged = composer.changedInstance(job) or composer.changed(navCommand)
                    var navEffect = composer.rememberedValue()
                    if (navChanged || navEffect === empty) {
                        navEffect = `NavGraphKt$buildCommonGraph$1$1$1`(job, navCommand, null, 2)
                        composer.updateRememberedValue(navEffect)
                    }
                    Updater.LaunchedEffect(composer, navCommandValue, navEffect as Function2<*, *, *>)

                    val state = CloseableKt.collectAsStateWithLifecycle(commonSupportViewModel.uiState, composer).value as CommonSupportScreenState
                    val viewModelChanged = composer.changedInstance(commonSupportViewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        onAction = commonSupportViewModel::onAction
                        composer.updateRememberedValue(onAction)
                    }
                    KoinPlatformTools_jvmKt.CommonTVSupportScreen(state, onAction as Function1<SupportAction, Unit>, composer, 0)
                }
            }
        } ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

        // Function4 requires an Any? result, so Unit is returned; the content itself is emitted
        // through the composer.
        return Unit
    }
}
