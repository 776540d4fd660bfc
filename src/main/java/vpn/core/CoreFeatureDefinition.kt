/*
 * Builds the objects and draws the small UI pieces that a single numeric id selects, so one class
 * can stand behind many Koin definitions and composable lambdas. invoke serves the definition
 * side: most branches treat p1 as the Koin Scope, resolve each dependency by class and optional
 * string qualifier, and pass the results to a constructor, while p2 is never read. Content serves
 * the drawing side for ids 4 to 7 and 15 to 24, emitting icons, text, a drag handle or loading
 * indicators. The two id sets do not overlap, so each id must be paired with the right entry
 * point.
 */
package vpn.core

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import awg.share.RemoteConfigRepository
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ProductCapabilitiesImpl
import awg.share.resolve

import com.vpneko.client.android.R

import io.ktor.client.HttpClient

import kotlinx.serialization.json.Json

import online.calsarex.client.android.changeserver.domain.ChangeServerUseCaseImpl
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.support.SupportUseCase
import online.calsarex.client.android.support.navigation.SupportNavigator
import online.calsarex.client.android.support.presentation.faq.CommonFaqVM
import online.calsarex.client.android.support.presentation.support.CommonSupportVM
import online.calsarex.client.android.tunnel.AwgBackendAdapter
import online.calsarex.client.android.tunnel.AwgXrayNotificationFactory
import online.calsarex.client.android.tunnel.ConfigMapper
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.tunnel.VpnnTunnel
import online.calsarex.client.android.uikit.buttonText
import online.calsarex.client.android.uikit.view.VPNekoLoadingDots
import online.calsarex.client.android.vlesskey.data.VlessKeyApi
import online.calsarex.client.android.vlesskey.domain.VlessKeyUseCase

import org.amnezia.awg.backend.GoBackend
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent
import online.calsarex.client.android.support.presentation.support.LoadingPlaceholder
import online.calsarex.client.android.uikit.vpnnColorScheme

import vpn.base.navigation.VpnnNavigator
import vpn.core.navigation.NavigationFeatureDelegate
import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnTunnelManager
import vpn.demo.presentation.DemoViewModel
import vpn.feature.demo.DemoFeatureDelegate

/**
 * Shared two-argument body: Koin definitions (scope, parameters) and composable
 * content ([Content]), selected by [classId].
 */
class CoreFeatureDefinition(private val classId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * classId picks the branch. Definition branches cast p1 to a Koin Scope; content branches
     * are drawn by [Content]. A wrong argument type throws
     * ClassCastException. Any classId without its own branch, negative ones included, falls into
     * else and builds a DemoViewModel.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Branches 0, 1, 8, 10 and 14 ignore both arguments and call a no-argument constructor, so
        // p1 may be anything there, null included. Every other branch, else included, casts p1 to
        // Scope first.
        return when (classId) {
            0 -> {
                VpnnNavigator()
            }

            1 -> {
                SupportNavigator()
            }

            2 -> {
                val scope = p1 as Scope
                // Each resolve here passes null for both qualifier and parameters, so the lookup
                // goes by class alone. The cast after it narrows the returned value to the
                // constructor's parameter type.
                val navigator = scope.resolve(SupportNavigator::class, null, null) as SupportNavigator
                val supportUseCase = scope.resolve(SupportUseCase::class, null, null) as SupportUseCase
                // This is the awg.share RemoteConfigRepository, not the
                // online.calsarex.client.android.core one that branches 12, 25 and 26 request.
                // Swapping them changes which definition is looked up.
                val remoteConfigRepository = scope.resolve(RemoteConfigRepository::class, null, null) as RemoteConfigRepository
                val dataStoreRepository = scope.resolve(DataStoreRepository::class, null, null) as DataStoreRepository
                // The unqualified ContextUtils is vpn.core.ContextUtils, the type that branch 28
                // builds. Branches 3 and 12 instead ask for
                // online.calsarex.client.android.util.ContextUtils.
                val contextUtils = scope.resolve(ContextUtils::class, null, null) as ContextUtils
                CommonSupportVM(navigator, supportUseCase, remoteConfigRepository, dataStoreRepository, contextUtils)
            }

            3 -> {
                val scope = p1 as Scope
                val navigator = scope.resolve(SupportNavigator::class, null, null) as SupportNavigator
                val supportUseCase = scope.resolve(SupportUseCase::class, null, null) as SupportUseCase
                val changeServerUseCase = scope.resolve(ChangeServerUseCaseImpl::class, null, null) as ChangeServerUseCaseImpl
                val guestRoleUseCase = scope.resolve(GuestRoleUseCase::class, null, null) as GuestRoleUseCase
                val productCapabilities = scope.resolve(ProductCapabilitiesImpl::class, null, null) as ProductCapabilitiesImpl
                // The tunnel manager is requested as VpnTunnelManager, which is the type the
                // TunnelManager single in coreFeatureModule is also bound to.
                val tunnelManager = scope.resolve(VpnTunnelManager::class, null, null) as VpnTunnelManager
                val contextUtils = scope.resolve(
                    online.calsarex.client.android.util.ContextUtils::class, null, null
                ) as online.calsarex.client.android.util.ContextUtils
                CommonFaqVM(
                    navigator,
                    supportUseCase,
                    changeServerUseCase,
                    guestRoleUseCase,
                    productCapabilities,
                    tunnelManager,
                    contextUtils
                )
            }

            8 -> {
                ConfigMapper()
            }

            9 -> {
                val scope = p1 as Scope
                // GoBackend takes its Android Context from the scope, not from p2.
                GoBackend(scope.resolve(Context::class, null, null) as Context)
            }

            10 -> {
                VpnnTunnel()
            }

            11 -> {
                val scope = p1 as Scope
                // The adapter combines the types built by branches 9 and 10, so GoBackend and
                // VpnnTunnel must both be resolvable in the same graph.
                val backend = scope.resolve(GoBackend::class, null, null) as GoBackend
                val tunnel = scope.resolve(VpnnTunnel::class, null, null) as VpnnTunnel
                AwgBackendAdapter(backend, tunnel)
            }

            12 -> {
                val scope = p1 as Scope
                // Two VpnBackend definitions exist in coreFeatureModule, told apart only by their
                // qualifier string. This one must equal "vpn-backend-awg" exactly.
                val qualifier = StringQualifier("vpn-backend-awg")
                val backend = scope.resolve(VpnBackend::class, qualifier, null) as VpnBackend
                val contextUtils = scope.resolve(
                    online.calsarex.client.android.util.ContextUtils::class, null, null
                ) as online.calsarex.client.android.util.ContextUtils
                // Uses the online.calsarex.client.android.core RemoteConfigRepository, unlike the
                // awg.share type used in branch 2.
                val remoteConfigRepository = scope.resolve(
                    online.calsarex.client.android.core.RemoteConfigRepository::class, null, null
                ) as online.calsarex.client.android.core.RemoteConfigRepository
                val authFacade = scope.resolve(AuthFacadeImpl::class, null, null) as AuthFacadeImpl
                TunnelManager(backend, contextUtils, remoteConfigRepository, authFacade)
            }

            13 -> {
                val scope = p1 as Scope
                // The same rule applies on the VLESS side: the string must equal
                // "vpn-backend-vless". coreFeatureModule uses that name for the VLESS coordinator
                // and for TunnelManager's last argument.
                val qualifier = StringQualifier("vpn-backend-vless")
                val backend = scope.resolve(VpnBackend::class, qualifier, null) as VpnBackend
                val vlessKeyUseCase = scope.resolve(VlessKeyUseCase::class, null, null) as VlessKeyUseCase
                VlessConnectionCoordinator(backend, vlessKeyUseCase)
            }

            14 -> {
                AwgXrayNotificationFactory()
            }

            25 -> {
                val scope = p1 as Scope
                // The base URL is read once, when this definition runs. Because coreFeatureModule
                // registers the result as a single, a later api_base_url value does not reach an
                // already built VlessKeyApi.
                val baseUrl = (scope.resolve(
                    online.calsarex.client.android.core.RemoteConfigRepository::class, null, null
                ) as online.calsarex.client.android.core.RemoteConfigRepository).remoteConfig.getString("api_base_url")
                val client = scope.resolve(HttpClient::class, null, null) as HttpClient
                val json = scope.resolve(Json::class, null, null) as Json
                VlessKeyApi(baseUrl, client, json)
            }

            26 -> {
                val scope = p1 as Scope
                // Builds on branch 25's VlessKeyApi, and the resulting VlessKeyUseCase is what
                // branch 13 requests, giving the chain 25, then 26, then 13.
                val api = scope.resolve(VlessKeyApi::class, null, null) as VlessKeyApi
                val authFacade = scope.resolve(AuthFacadeImpl::class, null, null) as AuthFacadeImpl
                val remoteConfigRepository = scope.resolve(
                    online.calsarex.client.android.core.RemoteConfigRepository::class, null, null
                ) as online.calsarex.client.android.core.RemoteConfigRepository
                val dataStoreRepository = scope.resolve(DataStoreRepository::class, null, null) as DataStoreRepository
                VlessKeyUseCase(api, authFacade, remoteConfigRepository, dataStoreRepository)
            }

            27 -> {
                val scope = p1 as Scope
                val navigator = scope.resolve(VpnnNavigator::class, null, null) as VpnnNavigator
                NavigationFeatureDelegate(navigator)
            }

            28 -> {
                val scope = p1 as Scope
                // Wraps the scope's Context in the vpn.core ContextUtils that branch 2 asks for.
                val context = scope.resolve(Context::class, null, null) as Context
                ContextUtils(context)
            }

            else -> {
                // Content ids such as 4 or 15 also land here, so passing a content id to invoke
                // does not throw. It builds a new DemoViewModel on every call.
                val scope = p1 as Scope
                val delegate = scope.resolve(DemoFeatureDelegate::class, null, null) as DemoFeatureDelegate
                DemoViewModel(delegate)
            }
        }
    }

    /**
     * Composable content: the classIds whose branches draw rather than build a definition. Any
     * other classId draws nothing.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        // Each branch emits its UI into the caller's composition and then evaluates to Unit.
        when (classId) {
            // Branches 4, 5 and 24 always call through.
            4 -> {
                LoadingPlaceholder()
                Unit
            }

            // Draws exactly the same placeholder as branch 4.
            5 -> {
                LoadingPlaceholder()
                Unit
            }

            6 -> {
                BottomSheetDefaults.DragHandle()
                Unit
            }

            7 -> {
                val painter = painterResource(R.drawable.ic_close)
                // Alpha 0.5f halves the theme's onBackground opacity, so the close icon follows
                // the active colour scheme while staying dimmed. It has no content description.
                val tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
                Icon(painter, null, Modifier.size(20.dp), tint)
                Unit
            }

            15 -> {
                // A fixed 30 dp height with 6 dp padding on each side leaves 18 dp of vertical
                // space, inside which the icon and label are centred.
                val modifier = Modifier.height(30.dp).padding(6.dp, 6.dp, 6.dp, 6.dp)
                // Items are spaced 2 dp apart and grouped in the horizontal centre. The image adds
                // 4 dp of end padding, so the gap before the label is 6 dp.
                Row(
                    modifier,
                    Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                    Alignment.CenterVertically,
                ) {
                    Image(
                        painterResource(R.drawable.tg_icon),
                        "tg icon",
                        Modifier.padding(end = 4.dp),
                    )
                    val label = stringResource(R.string.profile_telegram_widget_label)
                    val buttonText = MaterialTheme.typography.buttonText
                    // The colour comes from onTertiary, while the text style comes from the uikit
                    // buttonText typography extension.
                    Text(
                        label,
                        color = MaterialTheme.colorScheme.onTertiary,
                        style = buttonText
                    )
                }
                Unit
            }

            16 -> {
                // This uses the same drawable as branch 18, but with Icon's default tint
                // instead of onTertiary.
                Icon(painterResource(R.drawable.ic_top_bar_profile), null)
                Unit
            }

            17 -> {
                // Arguments are positional in the painter overload order of Icon: painter, content
                // description, modifier, tint.
                Icon(
                    painterResource(R.drawable.ic_top_bar_support),
                    null,
                    Modifier,
                    MaterialTheme.colorScheme.onTertiary,
                )
                Unit
            }

            18 -> {
                Icon(
                    painterResource(R.drawable.ic_top_bar_profile),
                    null,
                    Modifier,
                    MaterialTheme.colorScheme.onTertiary,
                )
                Unit
            }

            19 -> {
                // Tinted with a fixed ARGB colour, so unlike branches 17 and 18 it does not follow
                // MaterialTheme.colorScheme.
                Icon(
                    painterResource(R.drawable.ic_vpneko_top_bar_support),
                    null,
                    Modifier,
                    Color(4294967295L),
                )
                Unit
            }

            20 -> {
                // Color.Unspecified applies no tint, so the vector keeps the colours defined in
                // its own resource.
                Icon(ImageVector.vectorResource(R.drawable.ic_back), "back icon", tint = Color.Unspecified)
                Unit
            }

            21 -> {
                // Same drawable as branch 19, but the tint is read from the uikit vpnnColorScheme
                // rather than from MaterialTheme.
                Icon(
                    painterResource(R.drawable.ic_vpneko_top_bar_support),
                    null,
                    Modifier,
                    vpnnColorScheme.tertiary,
                )
                Unit
            }

            22 -> {
                // Branches 22 and 23 pair a centred dialog title with a justified description.
                // Both set only alignment and take the rest of their style from the surrounding
                // text style.
                Text(
                    stringResource(R.string.connection_dialog_title),
                    textAlign = TextAlign.Center
                )
                Unit
            }

            23 -> {
                Text(
                    stringResource(R.string.connection_dialog_description),
                    textAlign = TextAlign.Justify
                )
                Unit
            }

            24 -> {
                // Drawn with no arguments, so its size and colours are whatever VPNekoLoadingDots
                // defaults to.
                VPNekoLoadingDots()
                Unit
            }

            else -> Unit
        }
    }
}
