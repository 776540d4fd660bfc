package online.calsarex.client.android.core

import awg.share.remoteconfig.RemoteConfigInterface

/** The app's named remote-config values. */
class RemoteConfigRepository(@JvmField val remoteConfig: RemoteConfigInterface) {
    val tgChannel: String
        get() = remoteConfig.getString("tg_channel")

    val tgBot: String
        get() = remoteConfig.getString("tg_bot")
}
