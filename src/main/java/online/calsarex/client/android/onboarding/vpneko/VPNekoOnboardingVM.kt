/*
 * Holds the onboarding pages as a state flow that screens read through uiState. The flow starts
 * with a single placeholder page whose drawable and text resource ids are all zero. A coroutine
 * launched from init then replaces the list with the two real pages. Only that init coroutine
 * writes the private mutable flow.
 */
package online.calsarex.client.android.onboarding.vpneko

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.share.data_store.DataStoreRepository
import com.vpneko.client.android.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.onboarding.FirstAction
import online.calsarex.client.android.navigation.LoginGraph
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.RouteNavigator

class VPNekoOnboardingVM(val routeNavigator: RouteNavigator, val repo: DataStoreRepository) : ViewModel() {
    /**
     * The initial value is one item with zero ids, so a collector can first see a page count of
     * one before the real pages arrive.
     */
    private val _uiState = MutableStateFlow(
        VPNekoOnboardingScreenState(
            buildList {
                add(
                    VPNekoOnboardingScreenState.VPNekoOnboardingScreenItem(
                        0,
                        0,
                        0
                    )
                )
            }
        )
    )
    val uiState: StateFlow<VPNekoOnboardingScreenState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The lambda ignores the old state and returns a new one, so the placeholder is
            // dropped and the list becomes exactly two pages.
            _uiState.update {
                VPNekoOnboardingScreenState(
                    listOf(
                        VPNekoOnboardingScreenState.VPNekoOnboardingScreenItem(
                            R.drawable.ic_onboarding_logo_1,
                            R.string.onboarding_page_1_title,
                            R.string.onboarding_page_1_message
                        ),
                        VPNekoOnboardingScreenState.VPNekoOnboardingScreenItem(
                            R.drawable.ic_onboarding_logo_2,
                            R.string.onboarding_page_2_title,
                            R.string.onboarding_page_2_message
                        )
                    )
                )
            }
        }
    }

    fun onAction(action: FirstAction) {
        when (action) {
            FirstAction.FinishOnboarding -> viewModelScope.launch {
                // Marked before leaving, so onboarding is not shown on the next start.
                repo.setOnboardingFinished()
                val signedIn = repo.getAccount() != null || repo.isGuestMode()
                routeNavigator.navigateToRoute(if (signedIn) MainGraph else LoginGraph)
            }
            // The first page has nothing behind it.
            else -> Unit
        }
    }
}
