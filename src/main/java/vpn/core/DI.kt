/*
 * Registers the core VPN tunnel objects with Koin. There is an AWG path on GoBackend and
 * VpnnTunnel, a VLESS path on an Xray adapter with the VLESS key API and use case, and a
 * TunnelManager holding both backends. Singles give one shared instance per container, while
 * ConfigMapper and DemoViewModel are factories that give a new instance on each request.
 */
package vpn.core

import android.content.Context
import online.calsarex.client.android.tunnel.AwgBackendAdapter
import online.calsarex.client.android.tunnel.AwgXrayNotificationFactory
import online.calsarex.client.android.tunnel.ConfigMapper
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.tunnel.VpnnTunnel
import online.calsarex.client.android.vlesskey.data.VlessKeyApi
import online.calsarex.client.android.vlesskey.domain.VlessKeyUseCase
import org.amnezia.awg.backend.GoBackend
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import vpn.core.navigation.NavigationFeatureDelegate
import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnTunnelManager
import vpn.demo.presentation.DemoViewModel
import xray.tunnel.XrayBackendAdapter

/** A Koin definition built by the [CoreFeatureDefinition] case [id]. */
@Suppress("UNCHECKED_CAST")
fun <T> vpnCoreDefinition(id: Int): Definition<T> = { parameters -> CoreFeatureDefinition(id).invoke(this, parameters) as T }

val coreFeatureModule: Module = module {
    // Context is requested but not registered in this module, so it must be resolvable from the
    // container before GoBackend is first needed.
    single { GoBackend(get<Context>()) }

    single { VpnnTunnel() }

    single { AwgXrayNotificationFactory() }

    single<VpnBackend>(qualifier = named("vpn-backend-awg")) {
        AwgBackendAdapter(get(), get())
    }

    single<VpnBackend>(qualifier = named("vpn-backend-vless")) {
        XrayBackendAdapter(get())
    }

    // Built by case 25 of CoreFeatureDefinition, with case 26 stacking the use case on top of it.
    single(definition = vpnCoreDefinition<VlessKeyApi>(25))

    single(definition = vpnCoreDefinition<VlessKeyUseCase>(26))

    single {
        VlessConnectionCoordinator(
            get<VpnBackend>(qualifier = named("vpn-backend-vless")),
            get(),
        )
    }

    // Bound as TunnelManager and as VpnTunnelManager: callers resolve either.
    single {
        // The VLESS backend comes last, so both qualified backends reach this one TunnelManager
        // instance.
        TunnelManager(
            get<VpnBackend>(qualifier = named("vpn-backend-awg")),
            get(),
            get(),
            get(),
            get<VpnBackend>(qualifier = named("vpn-backend-vless")),
        )
    } bind VpnTunnelManager::class

    factory<ConfigMapper> { ConfigMapper() }

    factory<DemoViewModel> { DemoViewModel(demoFeatureDelegate = get()) }
    single<NavigationFeatureDelegate> { NavigationFeatureDelegate(navigator = get()) }
}
