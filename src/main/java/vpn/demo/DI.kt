/*
 * Koin module wiring DemoViewModel to dependencies from the included demo feature module.
 */
package vpn.demo

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import vpn.demo.presentation.DemoViewModel

val demoModule = module {
    includes(vpn.feature.demo.demoFeatureModule)
    viewModel { DemoViewModel(get()) }
}
