/*
 * Holds the key-rebind screen's app version and loading flag.
 */
package online.calsarex.client.android.keyrebind.presentation.vpneko

data class VPNekoKeyRebindScreenState(
    val appVersion: String,
    val isLoading: Boolean,
)
