package vpn.demo.navigation

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.datastore.core.`DataStoreImpl$data$1$3`
import androidx.emoji2.text.EmojiProcessor
import androidx.fragment.app.`Fragment$2`
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.room.`InvalidationTracker$implementation$1`
import androidx.room.driver.SupportSQLiteStatement
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.framework.FrameworkSQLiteProgram
import io.ktor.utils.io.WriterJob
import java.util.Objects
import kotlin.io.CloseableKt
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindScreenKt
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindScreenState
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindVM
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenKt
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingScreenKt
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingScreenState
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingVM
import online.calsarex.client.android.profile.presentation.CommonProfileScreenKt
import online.calsarex.client.android.profile.presentation.CommonProfileScreenState
import online.calsarex.client.android.profile.presentation.CommonProfileVM
import org.amnezia.awg.crypto.KeyPair
import org.koin.compose.KoinApplicationKt
import org.koin.viewmodel.CreationExtrasExtKt
import org.koin.viewmodel.GetViewModelKt
import vpn.base.presentation.VpnnEvent
import vpn.core.NavigationVewModel
import vpn.demo.presentation.DemoScreenKt
import vpn.demo.presentation.DemoUiState
import vpn.demo.presentation.DemoViewModel
import yads.`nv$$ExternalSyntheticLambda0`

/**
 * Composable screen content selected by classId. For screen ids, obj3 is the composer and captured
 * carries the navigation collaborator, whose type must match the id. Ids 2 and 3 are unrelated
 * callbacks that return a Typeface and a SQLiteCursor instead of Unit.
 */
class NavGraphKtExternalSyntheticLambda1(
    val classId: Int,
    val captured: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?): Any? {
        val empty = Composer.Empty
        var unit: Unit? = Unit
        when (classId) {
            0 -> {
                val handler = captured as DemoNavigationCommandHandler
                val gapComposer = obj3 as GapComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(gapComposer)
                // Every screen branch needs a ViewModelStoreOwner. Without one, the message is
                // reported and null is returned in place of Unit.
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = CreationExtrasExtKt.defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = KoinApplicationKt.currentKoinScope(gapComposer)
                    val viewModel: NavigationVewModel = GetViewModelKt.resolveViewModel(
                        DemoViewModel::class,
                        localViewModelStoreOwner.viewModelStore,
                        defaultExtras,
                        currentKoinScope
                    ) as DemoViewModel
                    val state = CloseableKt.collectAsStateWithLifecycle(viewModel.navigationFlow, gapComposer)
                    // The effect is rebuilt when the handler instance or the state object changes,
                    // or on first composition when the slot is still empty.
                    val z = gapComposer.changedInstance(handler) or gapComposer.changed(state)
                    var effect = gapComposer.rememberedValue()
                    if (z || effect === empty) {
                        effect = `DataStoreImpl$data$1$3`(handler, state, null, 18)
                        gapComposer.updateRememberedValue(effect)
                    }
                    // Keyed on the state object, so the effect restarts only when a different
                    // state object is collected.
                    Updater.LaunchedEffect(gapComposer, state, effect as Function2<Any?, Any?, Any?>)
                    val uiState = CloseableKt.collectAsStateWithLifecycle(viewModel.uiStateFlow, gapComposer)
                        .value as DemoUiState
                    val event = CloseableKt.collectAsStateWithLifecycle(viewModel.eventFlow, gapComposer)
                        .value as VpnnEvent
                    val z2 = gapComposer.changedInstance(viewModel)
                    var onAction = gapComposer.rememberedValue()
                    // The onAction reference is remembered per view-model instance. The screen
                    // gets a stable lambda across recompositions and a new one only for a new view
                    // model.
                    if (z2 || onAction === empty) {
                        val reference = NavGraphKtDemoGraphFunction(
                            1,
                            viewModel,
                            DemoViewModel::class.java,
                            "onAction",
                            "onAction(Lvpn/base/presentation/VpnnAction;)V",
                            0,
                            0
                        )
                        gapComposer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    DemoScreenKt.DemoScreen(uiState, event, onAction as (Any?) -> Unit, null, gapComposer, 0)
                } else {
                    `nv$$ExternalSyntheticLambda0`.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            1 -> {
                val content = captured as ComposableLambdaImpl
                val itemScope = obj as LazyItemScopeImpl
                val gapComposer = obj3 as GapComposer
                var changed = obj4 as Int
                // When neither bit 1 nor bit 2 is set, the item scope's change status is unknown.
                // It is filled in as 4 if the composer sees it changed, otherwise 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (!gapComposer.changed(itemScope)) 2 else 4
                }
                // 0x83 keeps bits 0, 1 and 7. The result equals 130 (0x82) only when bits 1 and 7
                // are set and bit 0 is clear, and only then may the group be skipped.
                if (gapComposer.shouldExecute(changed and 1, (changed and 0x83) != 130)) {
                    // Only bits 1–3 are forwarded, so the inner content sees this parameter's
                    // change status and nothing else.
                    content.invoke(itemScope, gapComposer, changed and 0xe)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val intrinsics = captured as AndroidParagraphIntrinsics
                val fontFamily = obj as FontFamily?
                val fontWeight = obj2 as FontWeight
                val fontStyle = obj3 as FontStyle
                val fontSynthesis = obj4 as FontSynthesis
                val result = intrinsics.fontFamilyResolver.resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
                val typeface: Typeface
                // Typefaces that can still change are chained onto resolvedTypefaces so they stay
                // tracked after this call. Immutable results are returned directly and are not
                // kept.
                if (result !is TypefaceResult.Immutable) {
                    // Keep track of typefaces that may still change.
                    val holder = EmojiProcessor(result, intrinsics.resolvedTypefaces)
                    intrinsics.resolvedTypefaces = holder
                    typeface = holder.mGlyphChecker as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                return typeface
            }

            3 -> {
                val factory = captured as `Fragment$2`
                val driver = obj2 as SQLiteCursorDriver
                val editTable = obj3 as String?
                val query = obj4 as SQLiteQuery
                // requireNonNull throws at once on a null query instead of failing later inside
                // the program wrapper.
                val program: SupportSQLiteProgram = FrameworkSQLiteProgram(Objects.requireNonNull(query))
                val statement = factory.`this$0` as SupportSQLiteStatement.SupportAndroidSQLiteStatement
                val length = statement.bindingTypes.size
                // Binding positions are 1-based as in SQLite, so slot 0 of the arrays is never
                // read. Type codes outside 1–5 leave that position unbound.
                for (index in 1 until length) {
                    when (statement.bindingTypes[index]) {
                        1 -> program.bindLong(index, statement.longBindings[index])
                        2 -> program.bindDouble(index, statement.doubleBindings[index])
                        // A string or blob slot tagged with its type but holding null throws
                        // IllegalStateException here rather than binding a null.
                        3 -> program.bindString(index, checkNotNull(statement.stringBindings[index]))
                        4 -> program.bindBlob(index, checkNotNull(statement.blobBindings[index]))
                        5 -> program.bindNull(index)
                    }
                }
                // All arguments are bound onto the query before the cursor is created, so the
                // cursor runs with them.
                return SQLiteCursor(driver, editTable, query)
            }

            4 -> {
                val job = captured as WriterJob
                val gapComposer = obj3 as GapComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(gapComposer)
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = CreationExtrasExtKt.defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = KoinApplicationKt.currentKoinScope(gapComposer)
                    val viewModel = GetViewModelKt.resolveViewModel(
                        VPNekoKeyRebindVM::class,
                        localViewModelStoreOwner.viewModelStore,
                        defaultExtras,
                        currentKoinScope
                    ) as VPNekoKeyRebindVM
                    val navCommand = CloseableKt.collectAsStateWithLifecycle(
                        viewModel.routeNavigator.navCommandFlow,
                        gapComposer
                    ).value as NavCommand?
                    val z = gapComposer.changedInstance(job) or gapComposer.changedInstance(navCommand)
                    var effect = gapComposer.rememberedValue()
                    if (z || effect === empty) {
                        // The effect captures the command value, unlike the other screen branches,
                        // which capture the state object.
                        effect = `DataStoreImpl$data$1$3`(job, navCommand, null, 8)
                        gapComposer.updateRememberedValue(effect)
                    }
                    Updater.LaunchedEffect(gapComposer, navCommand, effect as Function2<Any?, Any?, Any?>)
                    val uiState = CloseableKt.collectAsStateWithLifecycle(viewModel.uiState, gapComposer)
                        .value as VPNekoKeyRebindScreenState
                    val event = CloseableKt.collectAsStateWithLifecycle(viewModel.events, gapComposer)
                        .value as Event
                    val z2 = gapComposer.changedInstance(viewModel)
                    var onAction = gapComposer.rememberedValue()
                    if (z2 || onAction === empty) {
                        val reference = `InvalidationTracker$implementation$1`(
                            1,
                            viewModel,
                            VPNekoKeyRebindVM::class.java,
                            "onAction",
                            "onAction(Lonline/calsarex/client/android/keyrebind/presentation/KeyRebindAction;)V",
                            0,
                            10
                        )
                        gapComposer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    VPNekoKeyRebindScreenKt.VPNekoKeyRebindScreen(
                        uiState,
                        event,
                        onAction as (Any?) -> Unit,
                        gapComposer,
                        64
                    )
                } else {
                    `nv$$ExternalSyntheticLambda0`.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            5 -> {
                val job = captured as WriterJob
                val gapComposer = obj3 as GapComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(gapComposer)
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = CreationExtrasExtKt.defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = KoinApplicationKt.currentKoinScope(gapComposer)
                    val viewModel = GetViewModelKt.resolveViewModel(
                        VPNekoMainViewModel::class,
                        localViewModelStoreOwner.viewModelStore,
                        defaultExtras,
                        currentKoinScope
                    ) as VPNekoMainViewModel
                    val state = CloseableKt.collectAsStateWithLifecycle(
                        viewModel.routeNavigator.navCommandFlow,
                        gapComposer
                    )
                    // The effect below captures the state object, but LaunchedEffect is keyed on
                    // the current command, so it restarts whenever a new command arrives.
                    val navCommand = state.value as NavCommand?
                    val z = gapComposer.changedInstance(job) or gapComposer.changed(state)
                    var effect = gapComposer.rememberedValue()
                    if (z || effect === empty) {
                        effect = `DataStoreImpl$data$1$3`(job, state, null, 10)
                        gapComposer.updateRememberedValue(effect)
                    }
                    Updater.LaunchedEffect(gapComposer, navCommand, effect as Function2<Any?, Any?, Any?>)
                    val uiState = CloseableKt.collectAsStateWithLifecycle(viewModel.uiState, gapComposer)
                        .value as VPNekoMainScreenState
                    // Events start from Event.None here, so the first composition has a value
                    // before the flow emits.
                    val event = CloseableKt.collectAsStateWithLifecycle(viewModel.events, Event.None, gapComposer)
                        .value as Event
                    val z2 = gapComposer.changedInstance(viewModel)
                    var onAction = gapComposer.rememberedValue()
                    if (z2 || onAction === empty) {
                        val reference = `InvalidationTracker$implementation$1`(
                            1,
                            viewModel,
                            VPNekoMainViewModel::class.java,
                            "onAction",
                            "onAction(Lonline/calsarex/client/android/main/presentation/base/MainAction;)V",
                            0,
                            22
                        )
                        gapComposer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    VPNekoMainScreenKt.VPNekoMainScreen(uiState, event, onAction as (Any?) -> Unit, gapComposer, 64)
                } else {
                    `nv$$ExternalSyntheticLambda0`.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            6 -> {
                val pair = captured as KeyPair
                val gapComposer = obj3 as GapComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(gapComposer)
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = CreationExtrasExtKt.defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = KoinApplicationKt.currentKoinScope(gapComposer)
                    val viewModel = GetViewModelKt.resolveViewModel(
                        VPNekoOnboardingVM::class,
                        localViewModelStoreOwner.viewModelStore,
                        defaultExtras,
                        currentKoinScope
                    ) as VPNekoOnboardingVM
                    val state = CloseableKt.collectAsStateWithLifecycle(
                        viewModel.routeNavigator.navCommandFlow,
                        gapComposer
                    )
                    val navCommand = state.value as NavCommand?
                    val z = gapComposer.changedInstance(pair) or gapComposer.changed(state)
                    var effect = gapComposer.rememberedValue()
                    if (z || effect === empty) {
                        effect = `DataStoreImpl$data$1$3`(pair, state, null, 13)
                        gapComposer.updateRememberedValue(effect)
                    }
                    Updater.LaunchedEffect(gapComposer, navCommand, effect as Function2<Any?, Any?, Any?>)
                    val uiState = CloseableKt.collectAsStateWithLifecycle(viewModel.uiState, gapComposer)
                        .value as VPNekoOnboardingScreenState
                    val z2 = gapComposer.changedInstance(viewModel)
                    var onAction = gapComposer.rememberedValue()
                    if (z2 || onAction === empty) {
                        val reference = `InvalidationTracker$implementation$1`(
                            1,
                            viewModel,
                            VPNekoOnboardingVM::class.java,
                            "onAction",
                            "onAction(Lonline/calsarex/client/android/onboarding/FirstAction;)V",
                            0,
                            23
                        )
                        gapComposer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    // No event flow is collected for this screen. Only the UI state and the action
                    // callback are passed.
                    VPNekoOnboardingScreenKt.VPNekoOnboardingScreen(uiState, onAction as (Any?) -> Unit, gapComposer, 8)
                } else {
                    `nv$$ExternalSyntheticLambda0`.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }

            else -> {
                val pair = captured as KeyPair
                val gapComposer = obj3 as GapComposer
                val localViewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(gapComposer)
                if (localViewModelStoreOwner != null) {
                    val defaultExtras = CreationExtrasExtKt.defaultExtras(localViewModelStoreOwner)
                    val currentKoinScope = KoinApplicationKt.currentKoinScope(gapComposer)
                    val viewModel = GetViewModelKt.resolveViewModel(
                        CommonProfileVM::class,
                        localViewModelStoreOwner.viewModelStore,
                        defaultExtras,
                        currentKoinScope
                    ) as CommonProfileVM
                    val state = CloseableKt.collectAsStateWithLifecycle(
                        viewModel.routeNavigator.navCommandFlow,
                        gapComposer
                    )
                    val navCommand = state.value as NavCommand?
                    val z = gapComposer.changedInstance(pair) or gapComposer.changed(state)
                    var effect = gapComposer.rememberedValue()
                    if (z || effect === empty) {
                        effect = `DataStoreImpl$data$1$3`(pair, state, null, 15)
                        gapComposer.updateRememberedValue(effect)
                    }
                    Updater.LaunchedEffect(gapComposer, navCommand, effect as Function2<Any?, Any?, Any?>)
                    val uiState = CloseableKt.collectAsStateWithLifecycle(viewModel.uiState, gapComposer)
                        .value as CommonProfileScreenState
                    val z2 = gapComposer.changedInstance(viewModel)
                    var onAction = gapComposer.rememberedValue()
                    if (z2 || onAction === empty) {
                        val reference = `InvalidationTracker$implementation$1`(
                            1,
                            viewModel,
                            CommonProfileVM::class.java,
                            "onAction",
                            "onAction(Lonline/calsarex/client/android/profile/ProfileAction;)V",
                            0,
                            28
                        )
                        gapComposer.updateRememberedValue(reference)
                        onAction = reference
                    }
                    // Like onboarding, the profile screen receives only the UI state and the
                    // action callback.
                    CommonProfileScreenKt.CommonProfileScreen(uiState, onAction as (Any?) -> Unit, gapComposer, 0)
                } else {
                    `nv$$ExternalSyntheticLambda0`.m("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    unit = null
                }
                return unit
            }
        }
    }
}
