package online.calsarex.client.android.onboarding

import online.calsarex.client.android.onboarding.navigation.OnboardingNavigator
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingVM
import online.calsarex.client.android.payment.paymentDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** The definitions of [OnboardingModule.onboardingModule]: the navigator and view models are DefinitionLambda cases 1–6. */
val onboardingModuleDefinition: (Module) -> Unit = { module ->
    module.single(definition = paymentDefinition<OnboardingNavigator>(1))
    module.viewModel(definition = paymentDefinition<FirstVM>(2))
    module.viewModel(definition = paymentDefinition<SecondVM>(3))
    module.viewModel(definition = paymentDefinition<MagicVM>(4))
    module.viewModel(definition = paymentDefinition<VPNekoOnboardingVM>(5))
    module.single { OnboardingUseCase() }
    module.single { OnboardingScreenProvider() }
    module.viewModel(definition = paymentDefinition<CommonOnboardingVM>(6))
}
