/*
 * Extension functions that write view models' state directly: one empties the onboarding screen
 * list, one sets the main screen's ad, and one sends Back through the support navigator.
 */
package online.calsarex.client.android.onboarding

import kotlinx.coroutines.flow.update
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.support.presentation.support.CommonSupportVM

// The common onboarding shows no screens.
internal fun CommonOnboardingVM.loadScreens() {
    _uiState.update { CommonOnboardingScreenState(emptyList()) }
}

// Puts the fallback ad into the main screen state.
internal fun VPNekoMainViewModel.showFallbackAd() {
    _uiState.update { (it as VPNekoMainScreenState).copy(adWrapper = fallbackAd) }
}

internal fun CommonSupportVM.navigateBack() {
    // The Back command is written straight into the navigator's command flow, so whatever collects
    // that flow handles it as the next navigation step.
    routeNavigator._navCommandFlow.value = NavCommand.Back
}
