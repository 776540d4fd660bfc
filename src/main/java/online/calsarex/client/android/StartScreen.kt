package online.calsarex.client.android

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import online.calsarex.client.android.navigation.VpnnNavGraph

/** The root screen: nothing until startup is ready, then the update screens or the app's nav graph. */
@Composable
fun StartScreen(
    state: SingleActivityState,
    navController: NavHostController,
    onAction: (SingleActivityAction) -> Unit,
) {
    Scaffold { padding ->
        if (state.isStartupReady) {
            VpnnNavGraph(
                navController = navController,
                startDestination = state.startDestination,
                modifier = Modifier.padding(padding),
            )
        }
    }
}
