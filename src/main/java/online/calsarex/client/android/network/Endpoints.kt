package online.calsarex.client.android.network

/**
 * Every backend URL the app calls, built on the current base URL (read on each call, so a changed
 * product config takes effect at once). The AWG config paths come from the remote segment list
 * (relative_path, anonymous_path) and are joined by [vpnConfig].
 */
class Endpoints(private val baseValueProvider: () -> String) {
    val sendEmail get() = url("auth/email")
    val sendCode get() = url("auth/code")
    val quickLogin get() = url("auth/quick")
    fun accountData(uuid: String) = url("auth/key/$uuid")
    val accountInfo get() = url("account")
    fun vpnConfig(path: String) = url(path)
    val countries get() = url("countries")
    val changeServer get() = url("server/change")
    val checkChangeServer get() = url("server/change/check")
    val rebindKey get() = url("key/rebind")
    val faqTopics get() = url("support/faq")
    val supportReceipt get() = url("support/receipt")
    val vlessKey get() = url("vless/key")

    private fun url(path: String) = baseValueProvider().trimEnd('/') + "/" + path.trimStart('/')
}
