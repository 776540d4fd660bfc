/*
 * Supplies the composable content for a destination in the common support graph, choosing the view
 * model and screen by classId. Each invocation resolves a view model from Koin against the current
 * ViewModelStoreOwner and collects its navigation commands and UI state as lifecycle-aware state.
 * It then launches an effect that reacts to each navigation command and renders the matching
 * screen with a remembered action callback. The job given at construction goes to every navigation
 * effect, and the composer's remembered slots are read in the same order on every composition.
 */
@file:OptIn(KoinInternalApi::class)

package online.calsarex.client.android.support.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry

import io.ktor.utils.io.WriterJob

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

import kotlinx.coroutines.CoroutineScope

import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.support.presentation.faq.CommonFaqScreenState
import online.calsarex.client.android.support.presentation.faq.CommonFaqVM
import online.calsarex.client.android.support.presentation.support.CommonSupportScreen
import online.calsarex.client.android.support.presentation.support.CommonSupportScreenState
import online.calsarex.client.android.support.presentation.support.CommonSupportVM

import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.java.KoinJavaComponent
import online.calsarex.client.android.support.presentation.support.CommonTVSupportScreen
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

import vpn.uikit.view.CommonFaqScreen

/**
 * Destination content of the common support graph: 0 shows the FAQ screen,
 * 1 the support screen and any other id the TV support screen.
 */
public class SupportDestinationContent(
    @JvmField public val job: NavControllerJob,
    @JvmField public val classId: Int,
) {

    /**
     * When no ViewModelStoreOwner is provided, the call throws IllegalStateException, because every
     * branch needs one.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        val composer = currentComposer
        val empty = Composer.Empty
        val current = LocalViewModelStoreOwner.current
        // The view model lives in this owner's viewModelStore, so recompositions under the same
        // owner get the same instance.
        current?.let { owner ->
            val extras = defaultExtras(owner)
            val koinScope = currentKoinScope()

            when (classId) {
                0 -> {
                    // Resolution uses the owner's default creation extras and the Koin scope
                    // current in this composition.
                    val commonFaqViewModel = resolveViewModel(
                        CommonFaqVM::class,
                        owner.viewModelStore,
                        null,
                        extras,
                        null,
                        koinScope
                    ) as CommonFaqVM

                    val navCommand = commonFaqViewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommandValue = navCommand.value as NavCommand?
                    val navChanged = composer.changedInstance(job) or composer.changed(navCommand)
                    // The two change checks are joined with or, not ||, so both always run and
                    // consume their slots. The effect block is rebuilt only when the job instance
                    // or the navCommand state object changes, or when the slot still holds
                    // Composer.Empty on first composition.
                    var navEffect = composer.rememberedValue()
                    if (navChanged || navEffect === empty) {
                        navEffect = supportNavigationEffect(job, navCommand)
                        composer.updateRememberedValue(navEffect)
                    }
                    // LaunchedEffect is keyed on the command value, so each new NavCommand
                    // cancels the running effect and starts it again.
                    LaunchedEffect(navCommandValue, navEffect as suspend CoroutineScope.() -> Unit)

                    val state = commonFaqViewModel.uiState.collectAsStateWithLifecycle().value as CommonFaqScreenState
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
                    CommonFaqScreen(state, onAction as Function1<SupportAction, Unit>)
                }

                1 -> {
                    // Branch 1 and the default branch share CommonSupportVM and its state type.
                    // They differ only in the screen they render.
                    val commonSupportViewModel = resolveViewModel(
                        CommonSupportVM::class,
                        owner.viewModelStore,
                        null,
                        extras,
                        null,
                        koinScope
                    ) as CommonSupportVM

                    val navCommand = commonSupportViewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommandValue = navCommand.value as NavCommand?
                    val navChanged = composer.changedInstance(job) or composer.changed(navCommand)
                    var navEffect = composer.rememberedValue()
                    if (navChanged || navEffect === empty) {
                        navEffect = supportNavigationEffect(job, navCommand)
                        composer.updateRememberedValue(navEffect)
                    }
                    LaunchedEffect(navCommandValue, navEffect as suspend CoroutineScope.() -> Unit)

                    val state = commonSupportViewModel.uiState.collectAsStateWithLifecycle().value as CommonSupportScreenState
                    val viewModelChanged = composer.changedInstance(commonSupportViewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        onAction = commonSupportViewModel::onAction
                        composer.updateRememberedValue(onAction)
                    }
                    CommonSupportScreen(state, onAction as Function1<SupportAction, Unit>)
                }

                else -> {
                    // Any classId other than 0 or 1, including negative values, ends up here.
                    val commonSupportViewModel = resolveViewModel(
                        CommonSupportVM::class,
                        owner.viewModelStore,
                        null,
                        extras,
                        null,
                        koinScope
                    ) as CommonSupportVM

                    val navCommand = commonSupportViewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommandValue = navCommand.value as NavCommand?
                    val navChanged = composer.changedInstance(job) or composer.changed(navCommand)
                    var navEffect = composer.rememberedValue()
                    if (navChanged || navEffect === empty) {
                        navEffect = supportNavigationEffect(job, navCommand)
                        composer.updateRememberedValue(navEffect)
                    }
                    LaunchedEffect(navCommandValue, navEffect as suspend CoroutineScope.() -> Unit)

                    val state = commonSupportViewModel.uiState.collectAsStateWithLifecycle().value as CommonSupportScreenState
                    val viewModelChanged = composer.changedInstance(commonSupportViewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        onAction = commonSupportViewModel::onAction
                        composer.updateRememberedValue(onAction)
                    }
                    CommonTVSupportScreen(state, onAction as Function1<SupportAction, Unit>)
                }
            }
        } ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    }
}

/** The navigation effect body: carries out the command the state holds when the effect starts. */
private fun supportNavigationEffect(job: NavControllerJob, navCommand: State<NavCommand>): suspend CoroutineScope.() -> Unit = {
    handleSupportNavCommand(job, navCommand.value)
}
