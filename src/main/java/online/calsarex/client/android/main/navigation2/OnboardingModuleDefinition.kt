package online.calsarex.client.android.main.navigation2

import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingVM
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** The definitions of [DIKt.onboardingModule]. */
fun onboardingModuleDefinition(module: Module) {
    module.single { OnboardingNavigator() }
    module.viewModel { FirstVM(get<OnboardingNavigator>(), get(), get(), get()) }
    module.viewModel { SecondVM() }
    module.viewModel { MagicVM() }
    module.viewModel { VPNekoOnboardingVM(get<OnboardingNavigator>(), get()) }
    module.single { OnboardingUseCase() }
    module.single { OnboardingScreenProvider() }
    module.viewModel { CommonOnboardingVM(get(), get(), get(), get()) }
}
