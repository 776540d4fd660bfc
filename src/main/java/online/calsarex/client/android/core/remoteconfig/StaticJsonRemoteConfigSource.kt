package online.calsarex.client.android.core.remoteconfig

import awg.share.remoteconfig.RemoteConfigInterface
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Remote config values from a product's static JSON (an object of key to value). A missing key
 * reads as Firebase answers it: empty string, false, 0.
 */
class StaticJsonRemoteConfigSource : RemoteConfigInterface {
    /** Each key's value as text; a nested object or array as its JSON. */
    @JvmField
    @Volatile
    var entries: Map<String, String> = emptyMap()

    /** Replaces all entries with those of [config]; null leaves the source empty. */
    fun load(config: JsonObject?) {
        entries = config.orEmpty().mapValues { (_, value) -> (value as? JsonPrimitive)?.content ?: value.toString() }
    }

    override fun getString(key: String): String = entries[key].orEmpty()

    override fun getBoolean(key: String): Boolean = entries[key]?.lowercase(Locale.ROOT) in TRUE_VALUES

    override fun getLong(key: String): Long = entries[key]?.toLongOrNull() ?: 0L

    private companion object {
        val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
    }
}
