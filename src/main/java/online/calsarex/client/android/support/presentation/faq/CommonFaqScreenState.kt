package online.calsarex.client.android.support.presentation.faq

/** The FAQ screen: the FAQ page link, the tunnel lines and which buttons are offered. */
data class CommonFaqScreenState(
    val supportUrl: String,
    val tunnelState: List<TunnelInfo>,
    val isSupportAvailable: Boolean,
    val isChangeServerAvailable: Boolean,
) {
    /** One line of the FAQ list. */
    data class FaqItem(val id: Int, val title: String, val text: String)
}

data class TunnelInfo(val id: Int, val text: String)
