package vpn.uikit.view

import androidx.compose.runtime.Composable

import online.calsarex.client.android.uikit.view.VPNekoLoadingDots

/** The loading indicator of the shared screens: the UI kit's three pulsing dots. */
@Composable
fun LoadingDots() {
    VPNekoLoadingDots()
}
