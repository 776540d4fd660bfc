/*
 * Declares the Koin module for the main screen: an API client, two mappers, the country cache and
 * server sources with their repository, two use cases, three main view models, one navigator and a
 * rewarded-ad loader. Koin fills each get() from the constructor parameter's type, so the number
 * of get() calls must match each constructor.
 */
package online.calsarex.client.android.main

import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import online.calsarex.client.android.main.data.CountryCacheDataSource
import online.calsarex.client.android.main.data.CountryRepository
import online.calsarex.client.android.main.data.CountryServerDataSource
import online.calsarex.client.android.main.domain.AccountToDomainMapper
import online.calsarex.client.android.main.domain.MainMapper
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.navigation.MainNavigator
import online.calsarex.client.android.main.peremen.PeremenMainViewModel
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Entries declared with factory build a new instance on every lookup. Entries declared with single
 * are built once per Koin container, so all three main view models receive the same MainNavigator.
 */
val mainModule = module {

    // API
    factory { MainApi(get(),get()) }

    // Mapper
    factory { MainMapper() }
    factory { AccountToDomainMapper() }

    //DataSource
    factory { CountryCacheDataSource(get()) }
    factory { CountryServerDataSource(get()) }

    //Repository
    factory { CountryRepository(get(),get(),get()) }
    // UseCase
    factory { MainUseCase(get(),get(),get(),get(),get(),get(),get(),get(),get(),get(),get()) }
    // AwgUseCase is resolved like any other factory, and all three view models below receive it as
    // their last argument.
    factory { AwgUseCase(get(),get(),get(),get(),get(),get(),get()) }
    // ViewModel
    viewModel { CommonMainViewModel(get<MainNavigator>(),get(),get(),get(),get(),get(),get(),get(),get(),get(), get()) }
    // VPNekoMainViewModel and PeremenMainViewModel each take ten arguments, one fewer than
    // CommonMainViewModel. The explicit MainNavigator type fixes the first argument, and Koin
    // infers the rest.
    viewModel { VPNekoMainViewModel(get<MainNavigator>(),get(),get(),get(),get(),get(),get(),get(),get(), get()) }
    viewModel { PeremenMainViewModel(get<MainNavigator>(),get(),get(),get(),get(),get(),get(),get(),get(), get()) }

    //navigation
    single { MainNavigator() }

    //yandexAds
    single { RewardedAdLoader(get()) }
}
