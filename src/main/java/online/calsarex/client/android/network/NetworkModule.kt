/*
 * Registers a Koin factory that builds a new Endpoints instance through ktorfit on
 * BuildConfig.BASE_URL.
 */
@file:JvmName("DIKt")

package online.calsarex.client.android.network

import org.koin.core.module.Module

val oldNetworkModule = Module().apply {
    factory<Endpoints> {
        ktorfit(
            baseValueProvider = { BuildConfig.BASE_URL },
        ).create()
    }
}
