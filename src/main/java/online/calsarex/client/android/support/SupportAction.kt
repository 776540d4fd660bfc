package online.calsarex.client.android.support

/** What the support and FAQ screens ask their view models to do. */
interface SupportAction {
    /** Closes the QR dialog when it is open, else leaves the screen. */
    data object BackAction : SupportAction

    /** Shows the QR dialog with the support contacts. */
    data object OpenQRCode : SupportAction

    data class OpenEmailClient(val emailUri: String) : SupportAction

    data object OpenChatwoot : SupportAction

    /** FAQ: opens the change-server screen. */
    data object OpenChangeServer : SupportAction

    /** FAQ: opens the support screen. */
    data object OpenSupport : SupportAction

    /** FAQ: opens the FAQ web page. */
    data object OpenFaqPage : SupportAction
}
