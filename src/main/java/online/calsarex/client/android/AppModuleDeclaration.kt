package online.calsarex.client.android

import awg.analytics.AnalyticsTracker
import awg.feature.changeserver.data.ChangeServerApi
import awg.feature.changeserver.presentation.ChangeServerViewModel
import awg.share.product.config.ActiveProductConfigProvider
import awg.share.remoteconfig.FirebaseRemoteConfigSource
import awg.share.remoteconfig.RemoteConfigInterface
import online.calsarex.client.android.changeserver.domain.ChangeServerUseCaseImpl
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.remoteconfig.AppConfigRepository
import online.calsarex.client.android.core.remoteconfig.RemoteConfigProxy
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.payment.paymentDefinition
import online.calsarex.client.android.support.SupportUseCase
import online.calsarex.client.android.support.data.SupportApi
import online.calsarex.client.android.support.data.SupportRepository
import online.calsarex.client.android.support.domain.FaqTopicsMapper
import online.calsarex.client.android.support.navigation.SupportNavigator
import online.calsarex.client.android.support.presentation.faq.CommonFaqVM
import online.calsarex.client.android.support.presentation.support.CommonSupportVM
import online.calsarex.client.android.util.ContextUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import vpn.base.navigation.VpnnNavigator
import vpn.core.vpnCoreDefinition

/** The definitions of [AppModule.appModule]: the activity's view model and what has no module of its own. */
val appModuleDeclaration: (Module) -> Unit = { module ->
    module.single { ContextUtils(androidContext(), get()) }
    module.single(definition = vpnCoreDefinition<vpn.core.ContextUtils>(28))
    module.viewModel { SingleActivityVM(get(), get(), get(), get(), get()) }
    module.single { StaticJsonRemoteConfigSource() }
    // Remote config reads go through the proxy: a product's static values first, else Firebase.
    module.single<RemoteConfigInterface> { RemoteConfigProxy(get<FirebaseRemoteConfigSource>(), get()) }
    module.single { ActiveAppConfigProvider() } bind ActiveProductConfigProvider::class
    module.factory { AppConfigRepository(get(), get()) }
    module.factory { ProductConfigActivator(get(), get(), get()) }
    module.factory { GuestRoleUseCase(get(), get(), get()) }
    module.single { AnalyticsTracker() }
    // The app-wide navigator and support: their definitions are vpn.core.CoreFeatureDefinition's
    // and payment.DefinitionLambda's.
    module.single(definition = vpnCoreDefinition<VpnnNavigator>(0))
    module.single(definition = vpnCoreDefinition<SupportNavigator>(1))
    module.factory(definition = paymentDefinition<SupportApi>(26))
    module.factory(definition = paymentDefinition<SupportRepository>(27))
    module.factory(definition = paymentDefinition<FaqTopicsMapper>(28))
    module.factory(definition = paymentDefinition<SupportUseCase>(29))
    module.viewModel(definition = vpnCoreDefinition<CommonSupportVM>(2))
    module.viewModel(definition = vpnCoreDefinition<CommonFaqVM>(3))
    module.factory { ChangeServerApi(get(), get()) }
    module.factory { ChangeServerUseCaseImpl(get(), get()) }
    module.viewModel { ChangeServerViewModel(get()) }
}
