package online.calsarex.client.android.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import online.calsarex.client.android.support.navigation.SupportDisconnectWarningDestination

/** Navigate options: the new destination replaces the whole back stack. */
fun clearBackStack(navController: NavHostController): NavOptionsBuilder.() -> Unit = {
    popUpTo(navController.graph.id) { inclusive = true }
}

/** Navigate options: a destination already on top is not opened twice. */
val singleTop: NavOptionsBuilder.() -> Unit = { launchSingleTop = true }

fun navigateToUpdateScreen(navController: NavHostController, updateLink: String) {
    navController.navigate(AppUpdateDestination(updateLink), clearBackStack(navController))
}

fun openTgBotDialog(navController: NavHostController, bot: String, payload: String) {
    navController.navigate(TgBotDestination(bot, payload))
}

fun openTgChannelDialog(navController: NavHostController, channel: String) {
    navController.navigate(TgChannelDestination(channel))
}

/** The FAQ, which the support graph starts on. */
fun navigateToFaq(navController: NavHostController) {
    navController.navigate(SupportGraph)
}

/** The warning shown before support while the tunnel is up. */
fun navigateToSupport(navController: NavHostController) {
    navController.navigate(SupportDisconnectWarningDestination)
}
