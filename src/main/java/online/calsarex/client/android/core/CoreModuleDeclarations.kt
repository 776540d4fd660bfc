package online.calsarex.client.android.core

import awg.share.product.config.KnownProducts
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthSessionMapper
import online.calsarex.client.android.core.auth.MagicConfigMapper
import online.calsarex.client.android.core.productconfig.ProductConfigStoreImpl
import online.calsarex.client.android.core.remoteconfig.LoadStaticRemoteConfigUseCase
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy
import org.koin.core.module.Module

/** A Koin definition built by the [CoreModuleDefinition] case [id] (core, key rebind and login modules). */
@Suppress("UNCHECKED_CAST")
internal fun <T> coreDefinition(id: Int): org.koin.core.definition.Definition<T> =
    { parameters -> CoreModuleDefinition(id).invoke(Scope(this), parameters) as T }

/** The definitions of [CoreModule.coreModule]: CoreModuleDefinition cases 0–13. */
val coreModuleDeclaration: (Module) -> Unit = { module ->
    module.factory(definition = coreDefinition<VpnProtocolResolver>(0))
    module.factory(definition = coreDefinition<StaticRemoteConfigOverridePolicy>(1))
    module.factory(definition = coreDefinition<LoadStaticRemoteConfigUseCase>(2))
    module.factory(definition = coreDefinition<RemoteConfigRepository>(3))
    module.factory(definition = coreDefinition<UserAgentRepositoryImpl>(4))
    module.factory(definition = coreDefinition<DeviceIdRepositoryImpl>(5))
    module.factory(definition = coreDefinition<BaseUrlRepositoryImpl>(6))
    module.factory(definition = coreDefinition<ProductConfigStoreImpl>(7))
    module.factory(definition = coreDefinition<AuthFacadeImpl>(8))
    module.factory(definition = coreDefinition<AuthAccountMapper>(9))
    module.factory(definition = coreDefinition<AuthSessionMapper>(10))
    module.factory(definition = coreDefinition<MagicConfigMapper>(11))
    module.factory(definition = coreDefinition<MagicConfigDecoder>(12))
    module.factory(definition = coreDefinition<KnownProducts>(13))
}
