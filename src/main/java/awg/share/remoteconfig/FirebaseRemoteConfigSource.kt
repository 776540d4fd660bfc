package awg.share.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.vpneko.client.android.BuildConfig

/**
 * Remote config read from Firebase; until a fetch is activated it answers the in-app defaults
 * (res/xml/remote_config_defaults.xml), which are set when the source is built.
 */
class FirebaseRemoteConfigSource(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfigInterface {
    init {
        remoteConfig.setDefaultsAsync(com.vpneko.client.android.R.xml.remote_config_defaults)
    }

    // api_base_url has no in-app default: until a fetch sets it, it is the build's BASE_URL.
    override fun getString(key: String): String =
        remoteConfig.getString(key).ifEmpty { if (key == "api_base_url") BuildConfig.BASE_URL else "" }

    override fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    override fun getLong(key: String): Long = remoteConfig.getLong(key)
}
