/*
 * Builds the composable bodies for the payment navigation destinations. Each body gets a
 * PaymentViewModel from Koin and collects the navigator's command flow. Whenever a new command
 * arrives, it cancels the given job if that command is Back, and opens the web checkout or
 * support for those commands. The payment destination shows
 * the QR screen on TV. Otherwise it shows the Google Play billing screen when the app came from
 * Google Play and the activity's billing client is ready, and the web screen for the state's url
 * in every other case. The web view destination shows the web screen for the url decoded from its
 * route.
 */
package online.calsarex.client.android.payment.navigation

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.navigation.SupportGraph
import online.calsarex.client.android.payment.presentation.GooglePayScreen
import online.calsarex.client.android.payment.presentation.PaymentViewModel
import online.calsarex.client.android.payment.presentation.QrScreen
import online.calsarex.client.android.payment.presentation.WebScreen
import org.koin.compose.viewmodel.koinViewModel
import vpn.base.presentation.BaseEffect

// Payment screen: QR code on TV, Google Play billing when it is ready, web checkout otherwise.
internal fun paymentScreenContent(job: NavControllerJob): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val viewModel = koinViewModel<PaymentViewModel>()
    val ctxUtils = viewModel.ctxUtils
    val navCommandState = viewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
    val navCommand = navCommandState.value
    LaunchedEffect(navCommand) {
        // LaunchedEffect is keyed on the command, so this check runs again only when a different
        // command value is collected.
        onNavCommand(job, navCommandState)
    }
    if (ctxUtils.isTv()) {
        val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle().value
        QrScreen(uiState, viewModel::onAction)
    } else {
        // The cast to SingleActivity runs only for Play installs. isReady is read during
        // composition and is not observed, so it is checked again only on recomposition.
        val billingReady = if (ctxUtils.isInstalledFromGooglePlay()) {
            (LocalActivity.current as SingleActivity).billingClient.isReady
        } else {
            false
        }
        if (billingReady) {
            val uiState = viewModel.uiStateFlow.collectAsStateWithLifecycle().value
            val effect = viewModel.effect.collectAsStateWithLifecycle(BaseEffect.None).value
            GooglePayScreen(uiState, effect, viewModel::onAction)
        } else {
            val url = viewModel.uiStateFlow.collectAsStateWithLifecycle().value.url
            WebScreen(url, viewModel::onAction)
        }
    }
}

// Web checkout opened for the url carried by the route.
internal fun webViewScreenContent(job: NavControllerJob): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    val viewModel = koinViewModel<PaymentViewModel>()
    val navCommandState = viewModel.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
    val navCommand = navCommandState.value
    LaunchedEffect(navCommand) {
        onNavCommand(job, navCommandState)
    }
    val url = entry.toRoute<WebViewDestination>().url
    WebScreen(url, viewModel::onAction)
}

// Reacts to a navigation command issued by the payment flow.
private fun onNavCommand(job: NavControllerJob, navCommandState: State<NavCommand?>) {
    // Any other command, including null, leaves the job running.
    if (navCommandState.value is NavCommand.Back) {
        job.cancel()
    } else {
        when (val command = navCommandState.value) {
            is PaymentNavigator.OpenWebView -> {
                job.navigator.navCommandFlow.value = NavCommand.Idle
                job.controller.navigate(WebViewDestination(command.url))
            }
            is NavCommand.NavigateToSupportFaqScreen -> {
                job.navigator.navCommandFlow.value = NavCommand.Idle
                job.controller.navigate(SupportGraph)
            }
            else -> Unit
        }
    }
}
