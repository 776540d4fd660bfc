package online.calsarex.client.android.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import online.calsarex.client.android.support.presentation.warning.SupportDisconnectWarning
import online.calsarex.client.android.uikit.view.TgBotDialog
import online.calsarex.client.android.uikit.view.TgChannelDialog
import org.koin.compose.koinInject
import vpn.core.tunnel.UpdateScreen
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/** The update screen a 4xx APP_UPDATE_REQUIRED leads to, with the server's link. */
val appUpdateDestinationContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    UpdateScreen(entry.toRoute<AppUpdateDestination>().updateLink)
}

/** TV: the channel's handle and QR code in place of opening Telegram. */
@Composable
fun tgChannelDialogContent(controller: NavHostController, entry: NavBackStackEntry) {
    TgChannelDialog(entry.toRoute<TgChannelDestination>().channel, Modifier) { controller.popBackStack() }
}

/** TV: the bot's handle and QR code (with its start payload) in place of opening Telegram. */
@Composable
fun tgBotDialogContent(controller: NavHostController, entry: NavBackStackEntry) {
    val route = entry.toRoute<TgBotDestination>()
    TgBotDialog(route.bot, route.payload, Modifier) { controller.popBackStack() }
}

/** Before support while the tunnel is up: disconnecting stops it and goes on to the FAQ. */
@Composable
fun supportDisconnectWarningDialogContent(controller: NavHostController, entry: NavBackStackEntry) {
    val tunnelManager = koinInject<VpnTunnelManager>()
    val tunnelState by tunnelManager.tunnelState.collectAsStateWithLifecycle()
    SupportDisconnectWarning(
        isConnected = tunnelState == VpnTunnelState.UP,
        onDismiss = { controller.popBackStack() },
        onDisconnect = {
            tunnelManager.stop()
            controller.popBackStack()
            navigateToFaq(controller)
        },
    )
}
