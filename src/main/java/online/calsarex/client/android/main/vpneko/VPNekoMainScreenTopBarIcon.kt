/*
 * Draws the top bar icon, picking the drawable by kind and the tint by connection state. Both
 * branches use the same tint rule: only CONNECTED uses onPrimary, and every other state falls back
 * to tertiary.
 */
package online.calsarex.client.android.main.vpneko

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.vpneko.client.android.R

import online.calsarex.client.android.main.presentation.base.ConnectionState

import online.calsarex.client.android.uikit.vpnnColorScheme

/**
 * Top bar icon: support (kind 0) or profile (any other kind), tinted by the connection state.
 */
class VPNekoMainScreenTopBarIcon(
    private val connectionState: ConnectionState,
    private val kind: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Only kind 0 gives the support icon; kind 1 or any other value gives the profile icon.
        when (kind) {
            0 -> {
                val icon = painterResource(R.drawable.ic_vpneko_top_bar_support)
                val tint = when (connectionState) {
                    ConnectionState.CONNECTED -> vpnnColorScheme.onPrimary
                    else -> vpnnColorScheme.tertiary
                }

                // contentDescription is null, so accessibility services get no label for this
                // icon.
                Icon(
                    painter = icon,
                    contentDescription = null,
                    tint = tint,
                )
            }
            else -> {
                // Same tint rule as the support branch; for example, a disconnected state tints
                // the profile icon tertiary.
                val icon = painterResource(R.drawable.ic_top_bar_profile)
                val tint = when (connectionState) {
                    ConnectionState.CONNECTED -> vpnnColorScheme.onPrimary
                    else -> vpnnColorScheme.tertiary
                }

                Icon(
                    painter = icon,
                    contentDescription = null,
                    tint = tint,
                )
            }
        }
    }
}
