package online.calsarex.client.android

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import awg.notification.core.AlarmScheduler
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.notification.subscription.schedulers.SubscriptionNotificationScheduler
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.DeviceIdRepositoryImpl
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthSessionMapper
import online.calsarex.client.android.core.auth.MagicConfigMapper
import awg.share.remoteconfig.FirebaseRemoteConfigSource
import awg.share.remoteconfig.RemoteConfigInterface
import awg.share.product.config.ActiveProductConfigProvider
import awg.share.product.config.KnownProducts
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import online.calsarex.client.android.core.BaseUrlRepositoryImpl
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.productconfig.ProductConfigStoreImpl
import online.calsarex.client.android.core.remoteconfig.AppConfigRepository
import online.calsarex.client.android.core.remoteconfig.LoadStaticRemoteConfigUseCase
import online.calsarex.client.android.core.remoteconfig.RemoteConfigProxy
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy
import org.koin.dsl.bind
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.util.ContextUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** The definitions of [DIKt.appModule]. */
fun appModuleDeclaration(module: Module) {
    module.single { ContextUtils(androidContext(), get()) }
    module.viewModel { SingleActivityVM(get(), get(), get(), get(), get()) }
    module.single { LanguageStore(androidContext()) }
    module.single { FirebaseRemoteConfigSource(FirebaseRemoteConfig.getInstance()) }
    module.single { StaticJsonRemoteConfigSource() }
    module.single<RemoteConfigInterface> { RemoteConfigProxy(get<FirebaseRemoteConfigSource>(), get()) }
    module.single { ActiveAppConfigProvider() } bind ActiveProductConfigProvider::class
    module.factory { StaticRemoteConfigOverridePolicy() }
    module.factory { KnownProducts() }
    module.factory { ProductConfigStoreImpl(get(), get()) }
    module.factory { AppConfigRepository(get(), get()) }
    module.factory { LoadStaticRemoteConfigUseCase(get(), get(), get()) }
    module.factory { ProductConfigActivator(get(), get(), get()) }
    module.factory { BaseUrlRepositoryImpl(get(), get(), get(), get(), get()) }
    module.factory { RemoteConfigRepository(get()) }
    module.single<DataStore<Preferences>> {
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
            androidContext().preferencesDataStoreFile("vpnn_settings")
        }
    }
    module.factory { DataStoreRepository(get()) }
    module.factory { DeviceIdRepositoryImpl(get()) }
    module.factory { Json { ignoreUnknownKeys = true } }
    module.factory { AuthAccountMapper() }
    module.factory { AuthSessionMapper() }
    module.factory { MagicConfigMapper(get()) }
    module.factory { AlarmScheduler(androidContext()) }
    module.factory { SubscriptionNotificationScheduler(get()) }
    module.factory { SubscriptionExpirationNotificationsManagerImpl(get(), get()) }
    module.factory { AuthFacadeImpl(get(), get(), get(), get(), get()) }
}
