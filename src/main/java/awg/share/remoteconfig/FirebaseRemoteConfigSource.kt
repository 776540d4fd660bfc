package awg.share.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote config read from Firebase; until a fetch is activated it answers the in-app defaults
 * (res/xml/remote_config_defaults.xml), which are set when the source is built.
 */
class FirebaseRemoteConfigSource(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfigInterface {
    init {
        remoteConfig.setDefaultsAsync(com.vpneko.client.android.R.xml.remote_config_defaults)
    }

    override fun getString(key: String): String = remoteConfig.getString(key)

    override fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    override fun getLong(key: String): Long = remoteConfig.getLong(key)
}
