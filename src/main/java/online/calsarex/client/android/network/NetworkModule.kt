/*
 * Registers a Koin factory that builds a new Endpoints instance on BuildConfig.BASE_URL.
 */
@file:JvmName("DIKt")

package online.calsarex.client.android.network

import com.vpneko.client.android.BuildConfig
import org.koin.core.module.Module

val oldNetworkModule = Module().apply {
    factory<Endpoints> {
        Endpoints(
            baseValueProvider = { BuildConfig.BASE_URL },
        )
    }
}
