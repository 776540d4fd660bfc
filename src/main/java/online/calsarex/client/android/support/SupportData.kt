package online.calsarex.client.android.support

/** What support sees of this device and its connection. */
data class SupportData(
    val deviceId: String,
    val clientIP: String?,
    val serverIP: String?,
)
