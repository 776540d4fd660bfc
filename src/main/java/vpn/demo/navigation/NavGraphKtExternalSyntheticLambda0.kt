package vpn.demo.navigation

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import awg.share.product.config.ProductId
import io.ktor.http.QueryKt
import io.ktor.http.URLUtilsKt
import io.ktor.utils.io.WriterJob
import kotlin.math.MathKt
import online.calsarex.client.android.keyrebind.navigation.KeyRebindDestination
import online.calsarex.client.android.keyrebind.navigation.KeyRebindNavigator
import online.calsarex.client.android.login.EnterCodeDestination
import online.calsarex.client.android.login.EnterEmailDestination
import online.calsarex.client.android.login.EnterMagicCodeDestination
import online.calsarex.client.android.login.LoginNavigator
import online.calsarex.client.android.login.NavGraphKt
import online.calsarex.client.android.login.NavGraphKtExternalSyntheticLambda4
import online.calsarex.client.android.login.NavGraphKtWhenMappings
import online.calsarex.client.android.login.QuickLoginDestination
import online.calsarex.client.android.login.SotkaCodeDestination
import online.calsarex.client.android.main.navigation.MainDestination
import online.calsarex.client.android.main.navigation.MainNavigator
import online.calsarex.client.android.main.navigation.MainPremiumAdDestination
import online.calsarex.client.android.main.navigation.MainPremiumAppliedNotificationDestination
import online.calsarex.client.android.main.navigation.NavGraphKtExternalSyntheticLambda7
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
import online.calsarex.client.android.navigation.VpnnNavGraphKt
import online.calsarex.client.android.navigation.VpnnNavGraphKtExternalSyntheticLambda3
import online.calsarex.client.android.main.navigation2.OnboardingNavigator
import online.calsarex.client.android.main.navigation2.OnboardingVPNekoDestination
import online.calsarex.client.android.payment.navigation.NavGraphKtExternalSyntheticLambda3
import online.calsarex.client.android.payment.navigation.PaymentDestination
import online.calsarex.client.android.payment.navigation.PaymentNavigator
import online.calsarex.client.android.payment.navigation.WebViewDestination
import online.calsarex.client.android.profile.navigation.ProfileDestination
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import online.calsarex.client.android.support.navigation.ChatwootDestination
import online.calsarex.client.android.support.navigation.ComposableSingletonsNavGraphKt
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
 * Dispatches on classId so one Function1 can build many nested navigation graphs. Ids 0–3 and 5–8
 * pick a branch, and any other id builds the support graph. Every branch except 4 casts its
 * argument to NavGraphBuilder, and branch 4 casts it to NavOptionsBuilder. Passing the wrong
 * receiver throws ClassCastException.
 */
class NavGraphKtExternalSyntheticLambda0(
    val controller: NavHostController,
    val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                // The navigator is resolved once, when this graph is built, and is shared by every
                // screen the branch registers.
                val value = KoinJavaComponent.inject<VpnnNavigator>(VpnnNavigator::class.java).value
                val handler = DemoNavigationCommandHandler(controller, value)
                // Content id 0 in NavGraphKtExternalSyntheticLambda1 expects this handler as its
                // captured value. The id and the captured type must stay paired.
                val content = NavGraphKtExternalSyntheticLambda1(0, handler)
                val impl = ComposableLambdaImpl(1793400706, content, true)
                MathKt.composable(navGraphBuilder, DemoStartDestination::class, impl)
                return unit
            }

            1 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                // This uses get() where the other branches use inject().value. Both resolve the
                // navigator right away, at graph build time.
                val navigator = KoinJavaComponent.get<KeyRebindNavigator>(KeyRebindNavigator::class.java)
                val job = WriterJob(controller, navigator)
                // Content id 4 expects a WriterJob holding the controller and this navigator.
                val content = NavGraphKtExternalSyntheticLambda1(4, job)
                val impl = ComposableLambdaImpl(69215000, content, true)
                MathKt.composable(navGraphBuilder, KeyRebindDestination::class, impl)
                return unit
            }

            2 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                val value = KoinJavaComponent.inject<LoginNavigator>(LoginNavigator::class.java).value
                val pair = KeyPair(controller, value)
                // The login screens depend on the active product.
                val productId: ProductId? = NavGraphKt.activeProductId()
                // With no active product the mapping is -1, so the default branch below runs.
                val mapping = if (productId == null) {
                    -1
                } else {
                    NavGraphKtWhenMappings.`$EnumSwitchMapping$0`[productId.ordinal]
                }
                // Only mapped values 1–5 choose a product-specific login flow. Anything else,
                // including -1, falls to the default branch. Each flow registers its own
                // destinations, so a destination missing from the chosen flow cannot be reached in
                // this graph.
                when (mapping) {
                    1 -> {
                        MathKt.composable(
                            navGraphBuilder,
                            EnterMagicCodeDestination::class,
                            ComposableLambdaImpl(-1497665671, NavGraphKtExternalSyntheticLambda4(pair, 1), true)
                        )
                    }

                    2 -> {
                        MathKt.composable(
                            navGraphBuilder,
                            SotkaCodeDestination::class,
                            ComposableLambdaImpl(1520881173, NavGraphKtExternalSyntheticLambda4(pair, 3), true)
                        )
                    }

                    3 -> {
                        MathKt.composable(
                            navGraphBuilder,
                            EnterEmailDestination::class,
                            ComposableLambdaImpl(-2103460726, NavGraphKtExternalSyntheticLambda4(pair, 4), true)
                        )
                        // The code screen is registered next to the email screen, so the email
                        // screen can go straight on to it inside the same graph.
                        MathKt.composable(
                            navGraphBuilder,
                            EnterCodeDestination::class,
                            ComposableLambdaImpl(457437505, NavGraphKtExternalSyntheticLambda4(pair, 5), true)
                        )
                    }

                    4 -> {
                        MathKt.composable(
                            navGraphBuilder,
                            EnterEmailDestination::class,
                            ComposableLambdaImpl(-1275198407, NavGraphKtExternalSyntheticLambda4(pair, 0), true)
                        )
                        MathKt.composable(
                            navGraphBuilder,
                            EnterCodeDestination::class,
                            ComposableLambdaImpl(-1060077534, NavGraphKtExternalSyntheticLambda4(pair, 6), true)
                        )
                    }

                    5 -> {
                        MathKt.composable(
                            navGraphBuilder,
                            EnterEmailDestination::class,
                            ComposableLambdaImpl(-1511236395, NavGraphKtExternalSyntheticLambda4(pair, 9), true)
                        )
                        MathKt.composable(
                            navGraphBuilder,
                            EnterCodeDestination::class,
                            ComposableLambdaImpl(567197438, NavGraphKtExternalSyntheticLambda4(pair, 10), true)
                        )
                    }

                    else -> {
                        // On TV, the quick-login screen is registered in addition to the default
                        // graph, not in place of it. Other devices get only the default graph.
                        if ((NavGraphKt.`ctxUtils$delegate`.value as ContextUtils).isTv()) {
                            MathKt.composable(
                                navGraphBuilder,
                                QuickLoginDestination::class,
                                ComposableLambdaImpl(1435481201, NavGraphKtExternalSyntheticLambda4(pair, 2), true)
                            )
                            NavGraphKt.buildDefaultGraph(navGraphBuilder, pair)
                        } else {
                            NavGraphKt.buildDefaultGraph(navGraphBuilder, pair)
                        }
                    }
                }
                return unit
            }

            3 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                val value = KoinJavaComponent.inject<MainNavigator>(MainNavigator::class.java).value
                val job = WriterJob(controller, value)
                MathKt.composable(
                    navGraphBuilder,
                    MainDestination::class,
                    ComposableLambdaImpl(-1654061467, NavGraphKtExternalSyntheticLambda1(5, job), true)
                )
                MathKt.composable(
                    navGraphBuilder,
                    MainPremiumAppliedNotificationDestination::class,
                    ComposableLambdaImpl(-1764695204, NavGraphKtExternalSyntheticLambda7(controller, 0), true)
                )
                MathKt.composable(
                    navGraphBuilder,
                    MainPremiumAdDestination::class,
                    ComposableLambdaImpl(-254673379, NavGraphKtExternalSyntheticLambda7(controller, 1), true)
                )
                // The change-server destinations are attached inside the main graph here and also
                // at the root in branch 5.
                URLUtilsKt.changeServerGraph(navGraphBuilder, controller)
                return unit
            }

            4 -> {
                // Configures a navigate() call rather than a graph. It pops inclusively up to the
                // id read from the controller's current graph, so that destination goes too. The
                // popped entries' state is discarded, not saved for restore.
                val navOptionsBuilder = obj as NavOptionsBuilder
                navOptionsBuilder.`setPopUpToId$navigation_common_release`(
                    (controller.impl.`getGraph$navigation_runtime_release`() as NavDestination).impl.size
                )
                navOptionsBuilder.inclusive = true
                navOptionsBuilder.saveState = false
                return unit
            }

            // Builds the root graph. Each nested graph is built lazily by a new instance of this
            // class, and the id passed in picks the branch: Demo 0, Main 3, Login 2, Onboarding 6,
            // Payment 7, KeyRebind 1, Profile 8, Support 9, which reaches the default branch.
            5 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                QueryKt.navigation(
                    navGraphBuilder,
                    DemoGraph::class,
                    DemoStartDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 0)
                )
                QueryKt.navigation(
                    navGraphBuilder,
                    MainGraph::class,
                    MainDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 3)
                )
                // The login start destination is read once, when the root graph is built. Later
                // changes only take effect when the graph is rebuilt.
                val startDestination: VpnnDestinations = NavGraphKt.getStartDestination()
                // Login uses id 2, and branch 2 decides which destinations exist. The start
                // destination read above must be one of the destinations that branch registers for
                // the active product.
                QueryKt.navigation(
                    navGraphBuilder,
                    LoginGraph::class,
                    startDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 2)
                )
                val onboardingStartDestination: OnboardingVPNekoDestination =
                    online.calsarex.client.android.onboarding.NavGraphKt.startDestination
                QueryKt.navigation(
                    navGraphBuilder,
                    OnboardingGraph::class,
                    onboardingStartDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 6)
                )
                QueryKt.navigation(
                    navGraphBuilder,
                    PaymentGraph::class,
                    PaymentDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 7)
                )
                QueryKt.navigation(
                    navGraphBuilder,
                    KeyRebindGraph::class,
                    KeyRebindDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 1)
                )
                QueryKt.navigation(
                    navGraphBuilder,
                    ProfileGraph::class,
                    ProfileDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 8)
                )
                QueryKt.navigation(
                    navGraphBuilder,
                    SupportGraph::class,
                    SupportFeatureDestination,
                    NavGraphKtExternalSyntheticLambda0(controller, 9)
                )
                URLUtilsKt.changeServerGraph(navGraphBuilder, controller)
                MathKt.composable(
                    navGraphBuilder,
                    AppUpdateDestination::class,
                    VpnnNavGraphKt.`lambda$1065789213`
                )
                // The dialogs are registered at root level, so they can be opened from any nested
                // graph.
                MathKt.dialog(
                    navGraphBuilder,
                    TgChannelDestination::class,
                    DialogProperties(true, true, true),
                    ComposableLambdaImpl(1395532864, VpnnNavGraphKtExternalSyntheticLambda3(controller, 0), true)
                )
                MathKt.dialog(
                    navGraphBuilder,
                    TgBotDestination::class,
                    DialogProperties(true, true, true),
                    ComposableLambdaImpl(-1435240073, VpnnNavGraphKtExternalSyntheticLambda3(controller, 1), true)
                )
                // These properties differ from the two dialogs above only in their third flag.
                MathKt.dialog(
                    navGraphBuilder,
                    SupportDisconnectWarningDestination::class,
                    DialogProperties(true, true, false),
                    ComposableLambdaImpl(-1843263688, VpnnNavGraphKtExternalSyntheticLambda3(controller, 2), true)
                )
                return unit
            }

            6 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                val value = KoinJavaComponent.inject<OnboardingNavigator>(OnboardingNavigator::class.java).value
                val pair = KeyPair(controller, value)
                MathKt.composable(
                    navGraphBuilder,
                    OnboardingVPNekoDestination::class,
                    ComposableLambdaImpl(1537178406, NavGraphKtExternalSyntheticLambda1(6, pair), true)
                )
                return unit
            }

            7 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                val value = KoinJavaComponent.inject<PaymentNavigator>(PaymentNavigator::class.java).value
                val job = WriterJob(controller, value)
                MathKt.composable(
                    navGraphBuilder,
                    PaymentDestination::class,
                    ComposableLambdaImpl(-1665813700, NavGraphKtExternalSyntheticLambda3(job, 0), true)
                )
                MathKt.composable(
                    navGraphBuilder,
                    WebViewDestination::class,
                    ComposableLambdaImpl(647434469, NavGraphKtExternalSyntheticLambda3(job, 1), true)
                )
                return unit
            }

            8 -> {
                val navGraphBuilder = obj as NavGraphBuilder
                val value = KoinJavaComponent.inject<ProfileNavigator>(ProfileNavigator::class.java).value
                val pair = KeyPair(controller, value)
                MathKt.composable(
                    navGraphBuilder,
                    ProfileDestination::class,
                    ComposableLambdaImpl(2005906802, NavGraphKtExternalSyntheticLambda1(7, pair), true)
                )
                return unit
            }

            else -> {
                val navGraphBuilder = obj as NavGraphBuilder
                val value = KoinJavaComponent.inject<SupportNavigator>(SupportNavigator::class.java).value
                val job = WriterJob(controller, value)
                MathKt.composable(
                    navGraphBuilder,
                    SupportFeatureDestination::class,
                    ComposableLambdaImpl(
                        543331992,
                        online.calsarex.client.android.support.navigation.NavGraphKtExternalSyntheticLambda1(job, 0),
                        true
                    )
                )
                MathKt.composable(
                    navGraphBuilder,
                    SupportDestination::class,
                    ComposableLambdaImpl(
                        884867905,
                        online.calsarex.client.android.support.navigation.NavGraphKtExternalSyntheticLambda1(job, 1),
                        true
                    )
                )
                MathKt.composable(
                    navGraphBuilder,
                    SupportTVDestination::class,
                    ComposableLambdaImpl(
                        -2071335968,
                        online.calsarex.client.android.support.navigation.NavGraphKtExternalSyntheticLambda1(job, 2),
                        true
                    )
                )
                MathKt.composable(
                    navGraphBuilder,
                    SupportWebDestination::class,
                    ComposableSingletonsNavGraphKt.`_lambda$_732572545`
                )
                MathKt.composable(
                    navGraphBuilder,
                    ChatwootDestination::class,
                    ComposableSingletonsNavGraphKt.`lambda$606190878`
                )
                return unit
            }
        }
    }
}
