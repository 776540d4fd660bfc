package online.calsarex.client.android

import awg.analytics.AnalyticsTracker
import awg.share.product.config.ActiveProductConfigProvider
import awg.share.remoteconfig.FirebaseRemoteConfigSource
import awg.share.remoteconfig.RemoteConfigInterface
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.remoteconfig.AppConfigRepository
import online.calsarex.client.android.core.remoteconfig.RemoteConfigProxy
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.util.ContextUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind

/** The definitions of [DIKt.appModule]: the activity's view model and what has no module of its own. */
fun appModuleDeclaration(module: Module) {
    module.single { ContextUtils(androidContext(), get()) }
    module.single { vpn.core.ContextUtils(androidContext()) }
    module.viewModel { SingleActivityVM(get(), get(), get(), get(), get()) }
    module.single { StaticJsonRemoteConfigSource() }
    // Remote config reads go through the proxy: a product's static values first, else Firebase.
    module.single<RemoteConfigInterface> { RemoteConfigProxy(get<FirebaseRemoteConfigSource>(), get()) }
    module.single { ActiveAppConfigProvider() } bind ActiveProductConfigProvider::class
    module.factory { AppConfigRepository(get(), get()) }
    module.factory { ProductConfigActivator(get(), get(), get()) }
    module.factory { GuestRoleUseCase(get(), get(), get()) }
    module.single { AnalyticsTracker() }
}
