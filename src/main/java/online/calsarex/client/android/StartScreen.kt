package online.calsarex.client.android

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/** The root screen: nothing until startup is ready, then the update screens or the app's nav graph. */
@Composable
fun StartScreen(
    state: SingleActivityState,
    navController: NavHostController,
    onAction: (SingleActivityAction) -> Unit,
) {
    Scaffold { padding ->
        ScaffoldContent(state, onAction, navController, 0)(padding, null, null)
    }
}
