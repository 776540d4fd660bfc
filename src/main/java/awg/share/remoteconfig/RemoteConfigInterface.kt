package awg.share.remoteconfig

/** Typed read access to the app's remote config, whatever source holds it. */
interface RemoteConfigInterface {
    fun getString(key: String): String

    fun getBoolean(key: String): Boolean

    fun getLong(key: String): Long
}
