/*
 * Supplies the composable content for a destination in the common support graph, choosing the view
 * model and screen by classId. Each composition resolves a view model from Koin against the current
 * ViewModelStoreOwner and collects its navigation commands and UI state as lifecycle-aware state.
 * It then launches an effect that reacts to each navigation command and renders the matching
 * screen with a remembered action callback. The job (controller and navigator) given at
 * construction goes to every navigation effect.
 */
package online.calsarex.client.android.support.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.support.presentation.faq.CommonFaqVM
import online.calsarex.client.android.support.presentation.support.CommonSupportScreen
import online.calsarex.client.android.support.presentation.support.CommonSupportVM

import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.mp.CommonTVSupportScreen

import vpn.uikit.view.CommonFaqScreen

/**
 * Destination content of the common support graph: 0 shows the FAQ screen,
 * 1 the support screen and any other id the TV support screen.
 */
public class NavGraphKtLambda1(
    @JvmField public val job: NavControllerJob,
    @JvmField public val classId: Int,
) {

    /**
     * When no ViewModelStoreOwner is provided, the call throws IllegalStateException, because every
     * branch needs one.
     */
    @Composable
    fun Content() {
        val current = LocalViewModelStoreOwner.current
        // The view model lives in this owner's viewModelStore, so recompositions under the same
        // owner get the same instance.
        current?.let { owner ->
            val koinScope = currentKoinScope()

            when (classId) {
                0 -> {
                    // Resolution uses the owner's default creation extras and the Koin scope
                    // current in this composition.
                    val commonFaqViewModel = koinViewModel<CommonFaqVM>(viewModelStoreOwner = owner, scope = koinScope)

                    val navCommand = commonFaqViewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommandValue = navCommand.value
                    // LaunchedEffect is keyed on the command value, so each new NavCommand
                    // cancels the running effect and starts it again.
                    LaunchedEffect(navCommandValue) { handleSupportNavCommand(job, navCommandValue) }

                    val state = commonFaqViewModel.uiState.collectAsStateWithLifecycle().value
                    // Remembering the bound onAction reference keeps one function instance across
                    // recompositions until the view model instance changes.
                    val onAction = remember(commonFaqViewModel) { commonFaqViewModel::onAction }
                    CommonFaqScreen(state, onAction)
                }

                1 -> {
                    // Branch 1 and the default branch share CommonSupportVM and its state type.
                    // They differ only in the screen they render.
                    val commonSupportViewModel = koinViewModel<CommonSupportVM>(viewModelStoreOwner = owner, scope = koinScope)

                    val navCommand = commonSupportViewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommandValue = navCommand.value
                    LaunchedEffect(navCommandValue) { handleSupportNavCommand(job, navCommandValue) }

                    val state = commonSupportViewModel.uiState.collectAsStateWithLifecycle().value
                    val onAction = remember(commonSupportViewModel) { commonSupportViewModel::onAction }
                    CommonSupportScreen(state, onAction)
                }

                else -> {
                    // Any classId other than 0 or 1, including negative values, ends up here.
                    val commonSupportViewModel = koinViewModel<CommonSupportVM>(viewModelStoreOwner = owner, scope = koinScope)

                    val navCommand = commonSupportViewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
                    val navCommandValue = navCommand.value
                    LaunchedEffect(navCommandValue) { handleSupportNavCommand(job, navCommandValue) }

                    val state = commonSupportViewModel.uiState.collectAsStateWithLifecycle().value
                    val onAction = remember(commonSupportViewModel) { commonSupportViewModel::onAction }
                    CommonTVSupportScreen(state, onAction)
                }
            }
        } ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    }
}
