package online.calsarex.client.android.login

import online.calsarex.client.android.core.coreDefinition
import online.calsarex.client.android.login.common.CommonEnterCodeVM
import online.calsarex.client.android.login.common.CommonEnterEmailVM
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeVM
import online.calsarex.client.android.login.vpneko.VPNekoEnterEmailVM
import online.calsarex.client.android.main.MainModuleDefinition
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** A Koin definition built by the [MainModuleDefinition] case [id] (its login definitions 1–5). */
@Suppress("UNCHECKED_CAST")
private fun <T> loginDefinition(id: Int): Definition<T> = { parameters -> MainModuleDefinition(0.toByte(), id).invoke(this, parameters) as T }

/** The definitions of [LoginModule.loginModule]: CoreModuleDefinition cases 20–29 and MainModuleDefinition cases 1–5. */
val loginModuleDeclaration: (Module) -> Unit = { module ->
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
    module.viewModel(definition = loginDefinition<CommonEnterEmailVM>(1))
    module.viewModel(definition = loginDefinition<CommonEnterCodeVM>(2))
    module.factory(definition = loginDefinition<LoginApi>(3))
    module.factory(definition = loginDefinition<SendEmailUseCase>(4))
    module.factory(definition = loginDefinition<LoginMapper>(5))
}
