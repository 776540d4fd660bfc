/*
 * Supplies the composable body of the demo, key-rebind, main, onboarding and profile destinations,
 * chosen by classId, plus three plain Function4 callbacks at ids 1 to 3 reached through invoke.
 * Each screen branch runs the same sequence: resolve its view model through Koin from the current
 * ViewModelStoreOwner, collect its navigation commands and start a LaunchedEffect that hands them
 * to the captured collaborator, collect UI state and, where present, events, remember a bound
 * onAction, then call the screen. The Composer's remembered slots are read by position, so within
 * a branch the effect is remembered before onAction and that order must stay fixed.
 */
@file:OptIn(KoinInternalApi::class, InternalComposeApi::class)

package vpn.demo.navigation

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.keyrebind.presentation.KeyRebindAction
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindScreen
import online.calsarex.client.android.onboarding.FirstAction
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.main.vpneko.VPNekoMainScreen
import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingScreen
import online.calsarex.client.android.profile.ProfileAction
import online.calsarex.client.android.profile.presentation.CommonProfileScreen
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindScreenState
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindVM
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingScreenState
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingVM
import online.calsarex.client.android.profile.presentation.CommonProfileScreenState
import online.calsarex.client.android.profile.presentation.CommonProfileVM
import org.amnezia.awg.crypto.KeyPair
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import vpn.base.presentation.VpnnAction
import vpn.base.presentation.VpnnEvent
import vpn.core.NavigationVewModel
import vpn.demo.presentation.DemoScreen
import vpn.demo.presentation.DemoUiState
import vpn.demo.presentation.DemoViewModel

/**
 * Composable screen content selected by classId. For screen ids, third is the composer and captured
 * carries the navigation collaborator, whose type must match the id. Ids 2 and 3 are unrelated
 * callbacks that return a Typeface and a SQLiteCursor instead of Unit.
 */
class NavGraphScreenContent(
    val classId: Int,
    val captured: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Composes the screen for classId and returns Unit; without a ViewModelStoreOwner it throws
     * IllegalStateException through error, and ids 1 to 3 throw UnsupportedOperationException
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(): Any? {
        // Composer.Empty is what rememberedValue returns for a slot never written, so comparing
        // against it detects the first composition of each remembered value.
        val empty = Composer.Empty
        var unit: Unit? = Unit
        when (classId) {
            0 -> {
                val handler = captured as DemoNavigationCommandHandler
                val composer = currentComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.current
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = currentKoinScope()
                    // Resolving against the owner's viewModelStore returns the same DemoViewModel
                    // on every recomposition for as long as that store lives, so the values
                    // remembered below stay tied to one instance.
                    val viewModel: NavigationVewModel = resolveViewModel(
                        DemoViewModel::class,
                        localViewModelStoreOwner.viewModelStore,
                        null,
                        defaultExtras,
                        null,
                        currentKoinScope
                    ) as DemoViewModel
                    // The State object itself, not its value, is kept here and given to the
                    // effect.
                    val state = viewModel.navigationFlow.collectAsStateWithLifecycle()
                    // or, unlike ||, evaluates both checks every time; composer.changed records
                    // its argument in a slot, so skipping the second call would shift the slots
                    // read after it.
                    val inputsChanged = composer.changedInstance(handler) or composer.changed(state)
                    var effect = composer.rememberedValue()
                    if (inputsChanged || effect === empty) {
                        // A new effect lambda is built only when the handler or the State instance
                        // changes; otherwise the remembered one is reused.
                        effect = demoNavigationEffect(handler, state)
                        composer.updateRememberedValue(effect)
                    }
                    // Keyed on the State instance, so the effect keeps running across new
                    // navigation values and restarts only if the State object itself is replaced.
                    LaunchedEffect(state, effect as suspend CoroutineScope.() -> Unit)
                    val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle()
                        .value as DemoUiState
                    val event = viewModel.eventFlow.collectAsStateWithLifecycle()
                        .value as VpnnEvent
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        // Remembered per view model instance so DemoScreen gets the same callback
                        // object on each recomposition. Arity 1 and classId 0 route calls to
                        // BoundActionReference's DemoViewModel branch, which performs the button
                        // handling itself; the name and signature strings only describe the
                        // target.
                        val reference = BoundActionReference(
                            1,
                            viewModel,
                            DemoViewModel::class.java,
                            "onAction",
                            "onAction(Lvpn/base/presentation/VpnnAction;)V",
                            0,
                            0
                        )
                        composer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    DemoScreen(uiState, event, onAction as (VpnnAction) -> Unit)
                } else {
                    // Reached when no owner is provided, as when this content is composed outside
                    // a NavHost back stack entry.
                    error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            1 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                throw UnsupportedOperationException()
            }

            2 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                throw UnsupportedOperationException()
            }

            3 -> {
                // Library code R8 merged in here; no job of the app reaches it.
                throw UnsupportedOperationException()
            }

            4 -> {
                val job = captured as NavControllerJob
                val composer = currentComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.current
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = currentKoinScope()
                    val viewModel = resolveViewModel(
                        VPNekoKeyRebindVM::class,
                        localViewModelStoreOwner.viewModelStore,
                        null,
                        defaultExtras,
                        null,
                        currentKoinScope
                    ) as VPNekoKeyRebindVM
                    // This branch reads the command value once and hands it to the effect, so
                    // LaunchedEffect keyed on it restarts for each distinct command, cancelling
                    // the run for the previous one; a null command also starts the effect.
                    val navCommand = viewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle().value as NavCommand?
                    val inputsChanged = composer.changedInstance(job) or composer.changedInstance(navCommand)
                    var effect = composer.rememberedValue()
                    if (inputsChanged || effect === empty) {
                        effect = keyRebindNavigationEffect(job, navCommand)
                        composer.updateRememberedValue(effect)
                    }
                    LaunchedEffect(navCommand, effect as suspend CoroutineScope.() -> Unit)
                    // uiState and events are each cast to a non-null type, so a null value from
                    // either flow throws.
                    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
                        .value as VPNekoKeyRebindScreenState
                    val event = viewModel.events.collectAsStateWithLifecycle()
                        .value as Event
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        // viewModel::onAction makes a new reference object each time, so
                        // remembering it keeps the callback identity stable until the view model
                        // changes.
                        val reference = viewModel::onAction
                        composer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    VPNekoKeyRebindScreen(
                        uiState,
                        event,
                        onAction as (Any?) -> Unit,
                    )
                } else {
                    error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            5 -> {
                val job = captured as NavControllerJob
                val composer = currentComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.current
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = currentKoinScope()
                    val viewModel = resolveViewModel(
                        VPNekoMainViewModel::class,
                        localViewModelStoreOwner.viewModelStore,
                        null,
                        defaultExtras,
                        null,
                        currentKoinScope
                    ) as VPNekoMainViewModel
                    // Main keeps both the State, which the effect reads, and its current value,
                    // which keys LaunchedEffect, so the effect restarts for each distinct command.
                    val state = viewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommand = state.value as NavCommand?
                    val inputsChanged = composer.changedInstance(job) or composer.changed(state)
                    var effect = composer.rememberedValue()
                    if (inputsChanged || effect === empty) {
                        effect = mainNavigationEffect(job, state)
                        composer.updateRememberedValue(effect)
                    }
                    LaunchedEffect(navCommand, effect as suspend CoroutineScope.() -> Unit)
                    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
                        .value as VPNekoMainScreenState
                    // Event.None is the value shown until events first emits; the key-rebind
                    // branch instead uses the overload without an initial value.
                    val event = viewModel.events.collectAsStateWithLifecycle(Event.None)
                        .value as Event
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        val reference = viewModel::onAction
                        composer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    VPNekoMainScreen(uiState, event, onAction as (MainAction) -> Unit)
                } else {
                    error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            6 -> {
                // captured must be the KeyPair that NavGraphDefinition id 6 builds; ids 4 and 5
                // cast to NavControllerJob and id 0 to DemoNavigationCommandHandler, so a
                // mismatched id throws ClassCastException on first composition.
                val pair = captured as KeyPair
                val composer = currentComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.current
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = currentKoinScope()
                    val viewModel = resolveViewModel(
                        VPNekoOnboardingVM::class,
                        localViewModelStoreOwner.viewModelStore,
                        null,
                        defaultExtras,
                        null,
                        currentKoinScope
                    ) as VPNekoOnboardingVM
                    val state = viewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommand = state.value as NavCommand?
                    val inputsChanged = composer.changedInstance(pair) or composer.changed(state)
                    var effect = composer.rememberedValue()
                    if (inputsChanged || effect === empty) {
                        effect = onboardingNavigationEffect(pair, state)
                        composer.updateRememberedValue(effect)
                    }
                    // Same keying as main: the effect gets the State and LaunchedEffect is keyed
                    // on the command value.
                    LaunchedEffect(navCommand, effect as suspend CoroutineScope.() -> Unit)
                    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
                        .value as VPNekoOnboardingScreenState
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        val reference = viewModel::onAction
                        composer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    // The onboarding screen collects no event flow and gets only its state and
                    // callback.
                    VPNekoOnboardingScreen(uiState, onAction as (FirstAction) -> Unit)
                } else {
                    error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            else -> {
                // Every id not matched above lands here, including 7, which NavGraphDefinition
                // uses for the profile destination; captured must again be a KeyPair.
                val pair = captured as KeyPair
                val composer = currentComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.current
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = currentKoinScope()
                    val viewModel = resolveViewModel(
                        CommonProfileVM::class,
                        localViewModelStoreOwner.viewModelStore,
                        null,
                        defaultExtras,
                        null,
                        currentKoinScope
                    ) as CommonProfileVM
                    val state = viewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommand = state.value as NavCommand?
                    val inputsChanged = composer.changedInstance(pair) or composer.changed(state)
                    var effect = composer.rememberedValue()
                    if (inputsChanged || effect === empty) {
                        effect = profileNavigationEffect(pair, state)
                        composer.updateRememberedValue(effect)
                    }
                    LaunchedEffect(navCommand, effect as suspend CoroutineScope.() -> Unit)
                    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
                        .value as CommonProfileScreenState
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onAction = composer.rememberedValue()
                    if (viewModelChanged || onAction === empty) {
                        val reference = viewModel::onAction
                        composer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    CommonProfileScreen(uiState, onAction as (ProfileAction) -> Unit)
                } else {
                    error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }
        }
    }
    /** The non-screen ids, called as a plain Function4; the screen ids are composed through [Content]. */
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        val unit = Unit
        when (classId) {
            // Wraps a ComposableLambda as lazy list item content: first is the LazyItemScope,
            // second is not read, third is the composer and fourth the caller's changed flags.
            1 -> {
                val content = captured as ComposableLambda
                val itemScope = first as LazyItemScope
                val composer = third as Composer
                var changed = fourth as Int
                // When both bits of mask 6 are clear, the scope's change state is computed here: 2
                // if composer.changed finds itemScope unchanged, 4 if it differs.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.changed(itemScope)) 2 else 4
                }
                // Worked example: fourth 0 with an unchanged scope gives changed 2, and 2 and 0x83
                // is 2, not 130, so the first argument is true and the content runs; only when
                // those bits equal 130 can the composer skip, and bit 0 is passed as the second
                // argument.
                if (composer.shouldExecute((changed and 0x83) != 130, changed and 1)) {
                    // The content receives changed and 0xe, which keeps bits 1 to 3 and drops bit
                    // 0 and every bit above 3.
                    content.invoke(itemScope, composer, changed and 0xe)
                } else {
                    // Skipping leaves this group's earlier output in place.
                    composer.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                // Library code R8 merged in here; no job of the app reaches it. The paragraph
                // intrinsics' typeface tracking is internal, so only the public resolver stands here.
                val resolver = captured as FontFamily.Resolver
                // A null family is accepted; the resolved State's value is cast to Typeface, so a
                // resolver yielding another type throws ClassCastException.
                val fontFamily = first as FontFamily?
                val fontWeight = second as FontWeight
                val fontStyle = third as FontStyle
                val fontSynthesis = fourth as FontSynthesis
                return resolver.resolve(fontFamily, fontWeight, fontStyle, fontSynthesis).value as Typeface
            }

            3 -> {
                // Library code R8 merged in here; no job of the app reaches it. The statement whose
                // arguments the library binds onto the query is internal, so none are bound here.
                val driver = second as SQLiteCursorDriver
                // first is not read; the cursor is built from driver, editTable, which may be
                // null, and query alone.
                val editTable = third as String?
                val query = fourth as SQLiteQuery
                return SQLiteCursor(driver, editTable, query)
            }

            else -> {
                // The screen ids are composed through [Content].
                throw UnsupportedOperationException()
            }
        }
    }
}
