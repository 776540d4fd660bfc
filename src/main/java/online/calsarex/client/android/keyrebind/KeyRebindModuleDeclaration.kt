package online.calsarex.client.android.keyrebind

import online.calsarex.client.android.core.coreDefinition
import online.calsarex.client.android.keyrebind.data.Api
import online.calsarex.client.android.keyrebind.domain.UseCase
import online.calsarex.client.android.keyrebind.navigation.KeyRebindNavigator
import online.calsarex.client.android.keyrebind.presentation.KeyRebindVM
import online.calsarex.client.android.keyrebind.presentation.peremen.PeremenKeyRebindVM
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindVM
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** The definitions of [KeyRebindModule.keyRebindModule]: CoreModuleDefinition cases 14–19. */
val keyRebindModuleDeclaration: (Module) -> Unit = { module ->
    module.single(definition = coreDefinition<KeyRebindNavigator>(14))
    module.factory(definition = coreDefinition<Api>(15))
    module.factory(definition = coreDefinition<UseCase>(16))
    module.viewModel(definition = coreDefinition<KeyRebindVM>(17))
    module.viewModel(definition = coreDefinition<VPNekoKeyRebindVM>(18))
    module.viewModel(definition = coreDefinition<PeremenKeyRebindVM>(19))
}
