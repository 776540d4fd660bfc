package vpn.core.tunnel

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import online.calsarex.client.android.tunnel.ConfigMapper
import org.amnezia.awg.config.Config

/** What a backend needs to bring its tunnel up: an AWG config or a full Xray JSON config. */
@Serializable
sealed class VpnConfig {
    @Serializable
    @SerialName("awg")
    data class Awg(@Serializable(with = AwgConfigSerializer::class) val config: Config) : VpnConfig()

    @Serializable
    @SerialName("vless")
    data class Vless(val configJson: String) : VpnConfig()
}

/** An AWG [Config] as its wg-quick text. */
object AwgConfigSerializer : KSerializer<Config> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("org.amnezia.awg.config.Config", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Config) = encoder.encodeString(value.toWgQuickString())

    override fun deserialize(decoder: Decoder): Config = ConfigMapper.parseConfig(decoder.decodeString())
}
