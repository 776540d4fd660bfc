package online.calsarex.client.android.core

/** What a magic key entered on the login screen turned out to be. */
sealed class MagicConfigParseResult {
    /** A plain AWG config (wg-quick text), kept as entered. */
    data class RawAwgConfig(val rawConfig: String) : MagicConfigParseResult()

    /** A `vpn://` key holding a request config. */
    data class EncodedRequestConfig(val config: VpnConfig) : MagicConfigParseResult()

    data class InvalidConfig(val reason: MagicConfigParseError) : MagicConfigParseResult()
}

enum class MagicConfigParseError {
    EMPTY_INPUT,
    DECODE_FAILED,
    UNSUPPORTED_FORMAT,
}
