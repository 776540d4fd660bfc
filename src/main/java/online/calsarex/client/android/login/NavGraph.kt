/*
 * Chooses the first screen of the login flow and registers the email and code screens in a
 * navigation graph. Each screen gets its view model from Koin and collects its navigation command,
 * UI state and event flows with lifecycle awareness. Every navigation command goes to the KeyPair
 * receiver's handleCommand. The start destination depends on the device type, a remote boolean
 * flag and the active product identity.
 */
package online.calsarex.client.android.login

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import awg.share.product.config.ActiveProductConfigProvider
import awg.share.product.config.ProductCapabilitiesImpl
import awg.share.product.config.ProductId
import awg.share.product.config.ProductIdentity
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.util.ContextUtils
import org.amnezia.awg.crypto.KeyPair
import org.koin.compose.viewmodel.koinViewModel
import org.koin.java.KoinJavaComponent.inject
import vpn.base.navigation.VpnnDestinations

/**
 * Resolved lazily from Koin on first access, so Koin must be started before getStartDestination or
 * activeProductId runs.
 */
val ctxUtils by inject<ContextUtils>(ContextUtils::class.java)
private val productCapabilities by inject<ProductCapabilitiesImpl>(ProductCapabilitiesImpl::class.java)
private val activeProductConfigProvider by inject<ActiveProductConfigProvider>(ActiveProductConfigProvider::class.java)

// On TV the quick login screen is used when the remote flag allows it; otherwise the product decides.
fun getStartDestination(): VpnnDestinations {
    if(ctxUtils.isTv() && productCapabilities.remoteConfig.getBoolean("is_quick_login_enabled")) {
        return QuickLoginDestination
    } else {
        // A null product id, from missing config or an identity that is not Known, falls through
        // to the email screen.
        return when (activeProductId()) {
            ProductId.USERS -> EnterMagicCodeDestination
            ProductId.FRANCE -> SotkaCodeDestination.INSTANCE
            else -> EnterEmailDestination()
        }
    }
}

fun NavGraphBuilder.buildDefaultGraph(pair: KeyPair) {
    composable<EnterEmailDestination> {
        val vm = koinViewModel<EnterEmailVM>()
        val navCommand by vm.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
        // Keyed on the command, so the effect restarts and forwards the new command each time the
        // collected value changes.
        LaunchedEffect(navCommand) {
            pair.handleCommand(navCommand)
        }
        val state by vm.uiState.collectAsStateWithLifecycle()
        val event by vm.events.collectAsStateWithLifecycle()
        EnterEmailScreen(state, event, vm::onAction)
    }

    composable<EnterCodeDestination> {
        val destination = it.toRoute<EnterCodeDestination>()
        val vm = koinViewModel<EnterCodeVM>()
        // Called on every recomposition of this entry, with the email decoded from the route
        // arguments.
        vm.injectData(destination.email, false)
        val navCommand by vm.routeNavigator.navCommandFlow.collectAsStateWithLifecycle()
        LaunchedEffect(navCommand) {
            pair.handleCommand(navCommand)
        }
        val state by vm.uiState.collectAsStateWithLifecycle()
        val event by vm.events.collectAsStateWithLifecycle()
        EnterCodeScreen(state, event, vm::onAction)
    }
}

/**
 * Maps only a Known identity to its id. A missing config, product or identity, or any other
 * identity kind, gives null.
 */
fun activeProductId(): ProductId? =
    (activeProductConfigProvider as ActiveAppConfigProvider).appConfig?.product?.identity?.let {
        when (it) {
            is ProductIdentity.Known -> it.id
            else -> null
        }
    }
