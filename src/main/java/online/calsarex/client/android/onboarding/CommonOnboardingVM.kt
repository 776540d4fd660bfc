package online.calsarex.client.android.onboarding

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.onboarding.navigation.OnboardingNavigator

/** The common (non-brand) onboarding: its pages come from [loadScreens]. */
class CommonOnboardingVM(
    val routeNavigator: OnboardingNavigator,
    val useCase: OnboardingUseCase,
    val guestRoleUseCase: GuestRoleUseCase,
    val screenProvider: OnboardingScreenProvider,
) : ViewModel() {
    val _uiState = MutableStateFlow(CommonOnboardingScreenState(emptyList()))
    val uiState = _uiState.asStateFlow()

    init {
        loadScreens()
    }
}

/** The common onboarding's use case; the view model takes it, no call reaches it. */
class OnboardingUseCase

/** Supplies the common onboarding's screens; the view model takes it, no call reaches it. */
class OnboardingScreenProvider

/** The second common onboarding page's view model (it holds nothing). */
class SecondVM : ViewModel()

/** The magic-key onboarding page's view model (it holds nothing). */
class MagicVM : ViewModel()
