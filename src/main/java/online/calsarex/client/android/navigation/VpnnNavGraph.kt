package online.calsarex.client.android.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import vpn.base.navigation.VpnnDestinations

/** The app's root navigation graph. */
@Composable
fun VpnnNavGraph(
    navController: NavHostController,
    startDestination: VpnnDestinations,
    modifier: Modifier = Modifier,
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
    }
}
