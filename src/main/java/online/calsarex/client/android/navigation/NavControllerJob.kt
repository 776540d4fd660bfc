package online.calsarex.client.android.navigation

import androidx.navigation.NavHostController

/**
 * A feature graph's command handler: the nav controller and the feature's navigator. [cancel]
 * carries out Back: it pops the feature's screen and resets the navigator's command to Idle.
 */
class NavControllerJob(val controller: NavHostController, val navigator: RouteNavigator) {
    fun cancel() {
        controller.popBackStack()
        navigator.navCommandFlow.value = NavCommand.Idle
    }
}
