package online.calsarex.client.android

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import online.calsarex.client.android.core.DeviceIdRepositoryImpl
import awg.share.remoteconfig.FirebaseRemoteConfigSource
import awg.share.remoteconfig.RemoteConfigInterface
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.util.ContextUtils
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** The definitions of [DIKt.appModule]. */
fun appModuleDeclaration(module: Module) {
    module.single { ContextUtils(androidContext(), get()) }
    module.viewModel { SingleActivityVM(get()) }
    module.single { LanguageStore(androidContext()) }
    module.single<RemoteConfigInterface> { FirebaseRemoteConfigSource(FirebaseRemoteConfig.getInstance()) }
    module.factory { RemoteConfigRepository(get()) }
    module.single<DataStore<Preferences>> {
        PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
            androidContext().preferencesDataStoreFile("vpnn_settings")
        }
    }
    module.factory { DataStoreRepository(get()) }
    module.factory { DeviceIdRepositoryImpl(get()) }
}
