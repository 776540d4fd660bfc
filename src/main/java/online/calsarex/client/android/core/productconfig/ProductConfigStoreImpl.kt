package online.calsarex.client.android.core.productconfig

import awg.share.data_store.DataStoreRepository
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.auth.MagicConfigMapper

/** Keeps the activated product config in the DataStore, as JSON. */
class ProductConfigStoreImpl(
    private val dataStoreRepository: DataStoreRepository,
    private val json: Json,
) {
    suspend fun save(config: StoredProductConfig) {
        dataStoreRepository.saveStoredProductConfig(json.encodeToString(StoredProductConfig.serializer(), config))
    }

    /** The stored config, or null when none is stored or it can't be read. */
    suspend fun load(): StoredProductConfig? = MagicConfigMapper(json).map(dataStoreRepository.getStoredProductConfig())
}
