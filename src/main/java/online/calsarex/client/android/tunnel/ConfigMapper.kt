package online.calsarex.client.android.tunnel

import java.io.BufferedReader
import java.io.StringReader
import org.amnezia.awg.config.Config

/** Turns the server's wg-quick text into an AWG [Config]. */
class ConfigMapper {
    companion object {
        /** Throws the library's ParseException/BadConfigException for text that is not a valid config. */
        @JvmStatic
        fun parseConfig(text: String): Config = Config.parse(BufferedReader(StringReader(text)))
    }
}
