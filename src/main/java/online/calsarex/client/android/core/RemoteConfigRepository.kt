package online.calsarex.client.android.core

import awg.share.remoteconfig.RemoteConfigInterface
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import online.calsarex.client.android.uikit.view.Segment
import online.calsarex.client.android.uikit.view.SegmentSerializer

/** The app's named remote-config values. */
class RemoteConfigRepository(@JvmField val remoteConfig: RemoteConfigInterface) {
    /** Reads the JSON values of the remote config. */
    val json = Json { ignoreUnknownKeys = true }

    val tgChannel: String
        get() = remoteConfig.getString("tg_channel")

    val tgBot: String
        get() = remoteConfig.getString("tg_bot")

    /** The VPN server groups (remote `vpn_segments`, a JSON list). */
    fun getVpnList(): List<Segment> =
        json.decodeFromString(ListSerializer(SegmentSerializer), remoteConfig.getString("vpn_segments"))
}
