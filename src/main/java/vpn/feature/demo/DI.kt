package vpn.feature.demo

import org.koin.dsl.module
import vpn.feature.demo.data.Api
import vpn.feature.demo.data.Repository
import vpn.feature.demo.domain.DemoUseCase

/** The demo feature: geo-IP through the shared endpoint, client and mapper. */
val demoFeatureModule = module {
    factory { Api(get(), get()) }
    factory { Repository(get(), get()) }
    factory { DemoUseCase(get()) }
    factory { DemoFeatureDelegate(get()) }
}
