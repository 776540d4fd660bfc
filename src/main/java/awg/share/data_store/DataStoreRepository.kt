package awg.share.data_store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

/** The app's stored settings and session, on one Preferences DataStore. */
class DataStoreRepository(private val dataStore: DataStore<Preferences>) {
    suspend fun getDeviceId(): String? = dataStore.data.first()[DEVICE_ID]

    suspend fun saveDeviceId(deviceId: String) {
        dataStore.edit { it[DEVICE_ID] = deviceId }
    }

    private companion object {
        val DEVICE_ID = stringPreferencesKey("device_id")
        val STORED_PRODUCT_CONFIG = stringPreferencesKey("stored_product_config")
    }

    /** The activated product config (a StoredProductConfig as JSON), or null when none was activated. */
    suspend fun getStoredProductConfig(): String? = dataStore.data.first()[STORED_PRODUCT_CONFIG]

    suspend fun saveStoredProductConfig(config: String) {
        dataStore.edit { it[STORED_PRODUCT_CONFIG] = config }
    }
}
