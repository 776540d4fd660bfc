package online.calsarex.client.android.support.presentation.support

/** The support screen: the support code or the debug data, and the contacts it offers. */
data class CommonSupportScreenState(
    val code: String? = null,
    val debugData: String? = null,
    val supportEmail: String,
    val isLoading: Boolean,
    val isSupportDialogVisible: Boolean,
    val deviceId: String,
    val bot: String,
    val emailUri: String,
    val chatwoot: String,
    val chatwootPayload: String,
) {
    fun getSupportEmailUri(): String = emailUri
}
