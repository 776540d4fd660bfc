/*
 * Builds the app's navigation tree as builder callbacks selected by classId. The root, id 5, nests
 * one sub-graph per feature, each filled by another NavGraphDefinition with the same controller,
 * and adds the app-wide update destination and dialogs; id 4 instead configures the pop behavior
 * of a navigation. Each feature branch resolves its navigator from Koin, wraps it with the
 * controller in a DemoNavigationCommandHandler, a NavControllerJob or a KeyPair, and registers
 * composable or dialog destinations whose content gets that wrapper. NavGraphScreenContent casts
 * captured by its id, so each screen id and the wrapper type passed with it must stay matched.
 */
package vpn.demo.navigation

import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navigation
import awg.feature.changeserver.presentation.changeServerGraph
import awg.share.product.config.ProductId
import online.calsarex.client.android.keyrebind.navigation.KeyRebindDestination
import online.calsarex.client.android.keyrebind.navigation.KeyRebindNavigator
import online.calsarex.client.android.login.EnterCodeDestination
import online.calsarex.client.android.login.EnterEmailDestination
import online.calsarex.client.android.login.EnterMagicCodeDestination
import online.calsarex.client.android.login.LoginNavigator
import online.calsarex.client.android.login.activeProductId
import online.calsarex.client.android.login.buildDefaultGraph
import online.calsarex.client.android.login.ctxUtils
import online.calsarex.client.android.login.getStartDestination
import online.calsarex.client.android.login.EnterMagicCodeDestinationContent
import online.calsarex.client.android.login.QuickLoginDestinationContent
import online.calsarex.client.android.login.SotkaCodeDestinationContent
import online.calsarex.client.android.login.VPNekoEnterCodeDestinationContent
import online.calsarex.client.android.login.VPNekoEnterEmailDestinationContent
import online.calsarex.client.android.login.nazarlink.NazarlinkEnterCodeDestinationContent
import online.calsarex.client.android.login.nazarlink.NazarlinkEnterEmailDestinationContent
import online.calsarex.client.android.login.peremen.PeremenEnterCodeDestinationContent
import online.calsarex.client.android.login.peremen.PeremenEnterEmailDestinationContent
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.login.QuickLoginDestination
import online.calsarex.client.android.login.SotkaCodeDestination
import online.calsarex.client.android.main.navigation.ExitDialogDestination
import online.calsarex.client.android.main.navigation.MainDestination
import online.calsarex.client.android.main.navigation.MainNavigator
import online.calsarex.client.android.main.navigation.MainPremiumAdDestination
import online.calsarex.client.android.main.navigation.MainPremiumAppliedNotificationDestination
import online.calsarex.client.android.main.navigation.PremiumDestinationContent
import online.calsarex.client.android.main.vpneko.VPNekoExitDialog
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import online.calsarex.client.android.navigation.AppUpdateDestination
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.navigation.LoginGraph
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.OnboardingGraph
import online.calsarex.client.android.navigation.PaymentGraph
import online.calsarex.client.android.navigation.ProfileGraph
import online.calsarex.client.android.navigation.SupportGraph
import online.calsarex.client.android.navigation.TgBotDestination
import online.calsarex.client.android.navigation.TgChannelDestination
import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.navigation.appUpdateDestinationContent
import online.calsarex.client.android.navigation.supportDisconnectWarningDialogContent
import online.calsarex.client.android.navigation.tgBotDialogContent
import online.calsarex.client.android.navigation.tgChannelDialogContent
import online.calsarex.client.android.support.navigation.chatwootDestinationContent
import online.calsarex.client.android.support.navigation.supportWebDestinationContent
import online.calsarex.client.android.onboarding.navigation.OnboardingNavigator
import online.calsarex.client.android.onboarding.navigation.OnboardingVPNekoDestination
import online.calsarex.client.android.payment.navigation.paymentScreenContent
import online.calsarex.client.android.payment.navigation.webViewScreenContent
import online.calsarex.client.android.payment.navigation.PaymentDestination
import online.calsarex.client.android.payment.navigation.PaymentNavigator
import online.calsarex.client.android.payment.navigation.WebViewDestination
import online.calsarex.client.android.profile.navigation.ProfileDestination
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import online.calsarex.client.android.support.navigation.ChatwootDestination
import online.calsarex.client.android.support.navigation.SupportDestination
import online.calsarex.client.android.support.navigation.SupportDisconnectWarningDestination
import online.calsarex.client.android.support.navigation.SupportFeatureDestination
import online.calsarex.client.android.support.navigation.SupportNavigator
import online.calsarex.client.android.support.navigation.SupportTVDestination
import online.calsarex.client.android.support.navigation.SupportWebDestination
import online.calsarex.client.android.util.ContextUtils
import org.amnezia.awg.crypto.KeyPair
import org.koin.java.KoinJavaComponent
import vpn.base.navigation.VpnnDestinations
import vpn.base.navigation.VpnnNavigator

/**
 * controller is shared by every destination registered here and handed unchanged to each nested
 * NavGraphDefinition; classId picks the branch of invoke and never changes for an instance.
 */
class NavGraphDefinition(
    val controller: NavHostController,
    val classId: Int,
) : Function1<Any?, Unit> {
    /**
     * builder is cast per branch: id 4 needs a NavOptionsBuilder and every other id a
     * NavGraphBuilder, and a mismatch throws ClassCastException while the graph is being built.
     */
    override fun invoke(builder: Any?): Unit {
        val unit = Unit
        when (classId) {
            0 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                // inject(...).value resolves the navigator at once, so a missing Koin definition
                // fails when this graph is built rather than when its screen first opens.
                val value = KoinJavaComponent.inject<VpnnNavigator>(VpnnNavigator::class.java).value
                val handler = DemoNavigationCommandHandler(controller, value)
                // Content id 0 in NavGraphScreenContent expects this handler as its
                // captured value. The id and the captured type must stay paired.
                val content = NavGraphScreenContent(0, handler)
                navGraphBuilder.composable(
                    DemoStartDestination::class,
                ) { content.Content() }
                return unit
            }

            1 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                // get resolves eagerly, with the same effect as inject(...).value in the other
                // branches.
                val navigator = KoinJavaComponent.get<KeyRebindNavigator>(KeyRebindNavigator::class.java)
                val job = NavControllerJob(controller, navigator)
                // Content id 4 expects a NavControllerJob holding the controller and this navigator.
                val content = NavGraphScreenContent(4, job)
                navGraphBuilder.composable(
                    KeyRebindDestination::class,
                ) { content.Content() }
                return unit
            }

            2 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                val value = KoinJavaComponent.inject<LoginNavigator>(LoginNavigator::class.java).value
                // The KeyPair holds the controller and the login navigator; buildDefaultGraph
                // receives it whole, while the product-specific screens get only its
                // handleCommand.
                val pair = KeyPair(controller, value)
                // The login screens depend on the active product.
                val productId: ProductId? = activeProductId()
                // One bound reference shared by every login screen in this graph, so all of them
                // send their NavCommands to the same KeyPair.
                val handle: (NavCommand) -> Unit = pair::handleCommand
                // Only the products with their own login flow register it. Anything else, including
                // no active product, falls to the default branch. Each flow registers its own
                // destinations, so a destination missing from the chosen flow cannot be reached in
                // this graph.
                when (productId) {
                    // For example, with ProductId.VPNEKO active, EnterEmailDestination and
                    // EnterCodeDestination are registered with the VPNeko contents and nothing
                    // else; with ProductId.USERS only EnterMagicCodeDestination exists.
                    ProductId.USERS -> {
                        navGraphBuilder.composable(
                            EnterMagicCodeDestination::class,
                        ) { EnterMagicCodeDestinationContent(handle) }
                    }

                    ProductId.FRANCE -> {
                        navGraphBuilder.composable(
                            SotkaCodeDestination::class,
                        ) { SotkaCodeDestinationContent(handle) }
                    }

                    ProductId.VPNEKO -> {
                        navGraphBuilder.composable(
                            EnterEmailDestination::class,
                        ) { VPNekoEnterEmailDestinationContent(handle) }
                        // The code screens also receive their back stack entry, which the email
                        // screens do not.
                        navGraphBuilder.composable(
                            EnterCodeDestination::class,
                        ) { VPNekoEnterCodeDestinationContent(it, handle) }
                    }

                    ProductId.PEREMEN -> {
                        navGraphBuilder.composable(
                            EnterEmailDestination::class,
                        ) { PeremenEnterEmailDestinationContent(handle) }
                        navGraphBuilder.composable(
                            EnterCodeDestination::class,
                        ) { PeremenEnterCodeDestinationContent(it, handle) }
                    }

                    ProductId.NAZARLINK -> {
                        navGraphBuilder.composable(
                            EnterEmailDestination::class,
                        ) { NazarlinkEnterEmailDestinationContent(handle) }
                        navGraphBuilder.composable(
                            EnterCodeDestination::class,
                        ) { NazarlinkEnterCodeDestinationContent(it, handle) }
                    }

                    else -> {
                        // On TV, QuickLoginDestination is added ahead of the default destinations;
                        // off TV only the default graph is registered.
                        if (ctxUtils.isTv()) {
                            navGraphBuilder.composable(
                                QuickLoginDestination::class,
                            ) { QuickLoginDestinationContent(handle) }
                            navGraphBuilder.buildDefaultGraph(pair)
                        } else {
                            navGraphBuilder.buildDefaultGraph(pair)
                        }
                    }
                }
                return unit
            }

            3 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                val value = KoinJavaComponent.inject<MainNavigator>(MainNavigator::class.java).value
                val job = NavControllerJob(controller, value)
                // The NavGraphScreenContent for the main screen is created inside the lambda, so a
                // new one is built on each composition, but all of them carry this one job;
                // content id 5 casts captured to NavControllerJob.
                navGraphBuilder.composable(
                    MainDestination::class,
                ) { NavGraphScreenContent(5, job).Content() }
                // PremiumDestinationContent is invoked directly as a composable function, with the
                // destination's scope as this, its entry, the current composer and 0 for the
                // changed flags; the second constructor argument, 0 here and 1 below, is what
                // differs between the two premium destinations.
                navGraphBuilder.composable(
                    MainPremiumAppliedNotificationDestination::class,
                ) { PremiumDestinationContent(controller, 0).invoke(this, it, currentComposer, 0) }
                navGraphBuilder.composable(
                    MainPremiumAdDestination::class,
                ) { PremiumDestinationContent(controller, 1).invoke(this, it, currentComposer, 0) }
                // The exit dialog gets the MainDestination back stack entry, looked up once per
                // dialog entry through remember(it); getBackStackEntry throws
                // IllegalArgumentException if MainDestination is not on the back stack when the
                // dialog opens.
                navGraphBuilder.dialog(
                    ExitDialogDestination::class,
                    emptyMap(),
                    emptyList(),
                    DialogProperties(true, true, true),
                ) { VPNekoExitDialog(remember(it) { controller.getBackStackEntry(MainDestination) }) }
                // changeServerGraph is registered both here inside MainGraph and again at the root
                // by id 5, each time with the same controller.
                navGraphBuilder.changeServerGraph(controller)
                return unit
            }

            4 -> {
                val navOptionsBuilder = builder as NavOptionsBuilder
                // Pops every entry up to and including the root graph, so the destination being
                // navigated to becomes the only entry; with saveState false the popped entries'
                // state is discarded, not kept for a later restore.
                navOptionsBuilder.popUpTo(controller.graph.id) {
                    inclusive = true
                    saveState = false
                }
                return unit
            }

            5 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                // Each nested graph is keyed by its graph class, starts at the given destination
                // object, and is filled by a NavGraphDefinition sharing this controller: Demo 0,
                // Main 3, Login 2, Onboarding 6, Payment 7, KeyRebind 1, Profile 8, Support 9.
                navGraphBuilder.navigation(
                    DemoGraph::class,
                    DemoStartDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 0)
                )
                navGraphBuilder.navigation(
                    MainGraph::class,
                    MainDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 3)
                )
                // getStartDestination and activeProductId are read separately, so the destination
                // returned here has to be one that id 2 registers for the active product.
                val startDestination: VpnnDestinations = getStartDestination()
                navGraphBuilder.navigation(
                    LoginGraph::class,
                    startDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 2)
                )
                // The onboarding start is a top-level property of the onboarding feature and must
                // be the OnboardingVPNekoDestination that id 6 registers.
                val onboardingStartDestination: OnboardingVPNekoDestination =
                    online.calsarex.client.android.onboarding.NavGraphKt.startDestination
                navGraphBuilder.navigation(
                    OnboardingGraph::class,
                    onboardingStartDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 6)
                )
                navGraphBuilder.navigation(
                    PaymentGraph::class,
                    PaymentDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 7)
                )
                navGraphBuilder.navigation(
                    KeyRebindGraph::class,
                    KeyRebindDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 1)
                )
                navGraphBuilder.navigation(
                    ProfileGraph::class,
                    ProfileDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 8)
                )
                // Id 9 has no branch of its own and reaches else, so any id outside 0 to 8 builds
                // the support graph too.
                navGraphBuilder.navigation(
                    SupportGraph::class,
                    SupportFeatureDestination,
                    emptyMap(),
                    NavGraphDefinition(controller, 9)
                )
                navGraphBuilder.changeServerGraph(controller)
                // appUpdateDestinationContent is a ready-made content lambda, so no navigator is
                // resolved for this destination.
                navGraphBuilder.composable(
                    AppUpdateDestination::class,
                    content = appUpdateDestinationContent
                )
                // The TgChannelDestination and TgBotDestination dialogs are given the controller
                // and their entry directly, with no navigator wrapper.
                navGraphBuilder.dialog(
                    TgChannelDestination::class,
                    emptyMap(),
                    emptyList(),
                    DialogProperties(true, true, true),
                ) { tgChannelDialogContent(controller, it) }
                navGraphBuilder.dialog(
                    TgBotDestination::class,
                    emptyMap(),
                    emptyList(),
                    DialogProperties(true, true, true),
                ) { tgBotDialogContent(controller, it) }
                // Same as the two Tg dialogs except that the third DialogProperties flag is false.
                navGraphBuilder.dialog(
                    SupportDisconnectWarningDestination::class,
                    emptyMap(),
                    emptyList(),
                    DialogProperties(true, true, false),
                ) { supportDisconnectWarningDialogContent(controller, it) }
                return unit
            }

            6 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                val value = KoinJavaComponent.inject<OnboardingNavigator>(OnboardingNavigator::class.java).value
                // Onboarding and profile wrap the navigator in a KeyPair because
                // NavGraphScreenContent ids 6 and 7 cast captured to KeyPair; id 7 has no branch
                // there and is served by its else branch, the profile screen.
                val pair = KeyPair(controller, value)
                navGraphBuilder.composable(
                    OnboardingVPNekoDestination::class,
                ) { NavGraphScreenContent(6, pair).Content() }
                return unit
            }

            7 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                val value = KoinJavaComponent.inject<PaymentNavigator>(PaymentNavigator::class.java).value
                val job = NavControllerJob(controller, value)
                // Each content builder is called once here around the same job, so the payment and
                // web view destinations share one controller and navigator.
                navGraphBuilder.composable(
                    PaymentDestination::class,
                    content = paymentScreenContent(job)
                )
                navGraphBuilder.composable(
                    WebViewDestination::class,
                    content = webViewScreenContent(job)
                )
                return unit
            }

            8 -> {
                val navGraphBuilder = builder as NavGraphBuilder
                val value = KoinJavaComponent.inject<ProfileNavigator>(ProfileNavigator::class.java).value
                val pair = KeyPair(controller, value)
                navGraphBuilder.composable(
                    ProfileDestination::class,
                ) { NavGraphScreenContent(7, pair).Content() }
                return unit
            }

            else -> {
                val navGraphBuilder = builder as NavGraphBuilder
                val value = KoinJavaComponent.inject<SupportNavigator>(SupportNavigator::class.java).value
                val job = NavControllerJob(controller, value)
                // The three SupportDestinationContent variants share one job and differ only in
                // the second argument, 0, 1 or 2; each is created anew on every composition of its
                // destination.
                navGraphBuilder.composable(
                    SupportFeatureDestination::class,
                ) { online.calsarex.client.android.support.navigation.SupportDestinationContent(job, 0).Content() }
                navGraphBuilder.composable(
                    SupportDestination::class,
                ) { online.calsarex.client.android.support.navigation.SupportDestinationContent(job, 1).Content() }
                navGraphBuilder.composable(
                    SupportTVDestination::class,
                ) { online.calsarex.client.android.support.navigation.SupportDestinationContent(job, 2).Content() }
                // SupportWebDestination and ChatwootDestination use ready-made content lambdas and
                // receive no navigator.
                navGraphBuilder.composable(
                    SupportWebDestination::class,
                    content = supportWebDestinationContent
                )
                navGraphBuilder.composable(
                    ChatwootDestination::class,
                    content = chatwootDestinationContent
                )
                return unit
            }
        }
    }
}
