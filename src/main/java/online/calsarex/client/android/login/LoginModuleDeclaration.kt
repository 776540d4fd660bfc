package online.calsarex.client.android.login

import online.calsarex.client.android.core.coreDefinition
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeVM
import online.calsarex.client.android.login.vpneko.VPNekoEnterEmailVM
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** The definitions of [DIKt.loginModule]: CoreModuleDefinition cases 20–29. */
fun loginModuleDeclaration(module: Module) {
    module.factory(definition = coreDefinition<SendCodeUseCase>(20))
    module.factory(definition = coreDefinition<MagicUseCase>(21))
    module.factory(definition = coreDefinition<QuickLoginUseCase>(22))
    module.viewModel(definition = coreDefinition<EnterEmailVM>(23))
    module.viewModel(definition = coreDefinition<EnterCodeVM>(24))
    module.viewModel(definition = coreDefinition<MagicViewModel>(25))
    module.single(definition = coreDefinition<LoginNavigator>(26))
    module.viewModel(definition = coreDefinition<QuickLoginViewModel>(27))
    module.viewModel(definition = coreDefinition<VPNekoEnterEmailVM>(28))
    module.viewModel(definition = coreDefinition<VPNekoEnterCodeVM>(29))
}
