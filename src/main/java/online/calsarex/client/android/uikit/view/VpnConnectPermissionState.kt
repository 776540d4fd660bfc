package online.calsarex.client.android.uikit.view

/**
 * What rememberVpnConnectPermissionState hands to a connect button: the click that walks through
 * the VPN consent and notification permission, and the settings dialog's flag and callbacks.
 */
class VpnConnectPermissionState(
    val onConnectClick: () -> Unit,
    val showSettingsDialog: Boolean,
    val onDialogDismiss: () -> Unit,
    val onDialogOpenSettings: () -> Unit,
)
