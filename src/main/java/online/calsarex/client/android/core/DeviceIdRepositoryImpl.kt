package online.calsarex.client.android.core

import awg.share.data_store.DataStoreRepository
import java.util.UUID

/** This install's id: made once, then kept in the data store. */
class DeviceIdRepositoryImpl(private val dataStore: DataStoreRepository) {
    suspend fun getDeviceId(): String =
        dataStore.getDeviceId() ?: UUID.randomUUID().toString().also { dataStore.saveDeviceId(it) }
}
