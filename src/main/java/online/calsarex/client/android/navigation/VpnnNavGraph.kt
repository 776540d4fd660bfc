/*
 * Hosts the app's navigation with a start destination the caller chooses; the graph's contents
 * come from NavGraphDefinition, which is called with the same controller it will navigate.
 */
package online.calsarex.client.android.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import vpn.base.navigation.VpnnDestinations
import vpn.demo.navigation.NavGraphDefinition

/** The app's root navigation graph (built by NavGraphDefinition case 5). */
@Suppress("UNCHECKED_CAST")
@Composable
fun VpnnNavGraph(
    navController: NavHostController,
    startDestination: VpnnDestinations,
    modifier: Modifier = Modifier,
) {
    // The cast is unchecked: if the definition is not a one-argument function, it fails with a
    // ClassCastException.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        builder = NavGraphDefinition(navController, 5) as NavGraphBuilder.() -> Unit,
    )
}
