package online.calsarex.client.android.core.auth

import awg.share.data_store.DataStoreRepository
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import online.calsarex.client.android.core.productconfig.StoredConfigPayloadType
import online.calsarex.client.android.core.productconfig.StoredProductConfig

/**
 * Reads the product config a magic key stored (DataStoreRepository.getStoredProductConfig): the
 * raw AWG config of a static-config login, or the key's request config.
 */
class MagicConfigMapper(private val json: Json) {
    /** The stored config, or null when nothing readable is stored. */
    fun map(stored: String?): StoredProductConfig? {
        if (stored == null) return null
        return try {
            json.decodeFromString(StoredProductConfig.serializer(), stored)
        } catch (e: SerializationException) {
            null
        }
    }

    /** The raw AWG config a static-config login stored, or null. */
    suspend fun storedRawConfig(dataStoreRepository: DataStoreRepository): String? =
        map(dataStoreRepository.getStoredProductConfig())
            ?.takeIf { it.type == StoredConfigPayloadType.RawAwgConfig }
            ?.rawConfig
}
