package online.calsarex.client.android.core
import kotlinx.serialization.json.Json
import online.calsarex.client.android.tunnel.ConfigMapper
/** Decodes magic keys: Json for `vpn://` request configs, ConfigMapper for raw AWG configs. */
class MagicConfigDecoder(private val configMapper: ConfigMapper, val json: Json)
