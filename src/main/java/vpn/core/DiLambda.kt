package vpn.core

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import awg.share.RemoteConfigRepository
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ProductCapabilitiesImpl

import com.vpneko.client.android.R

import io.ktor.client.HttpClient
import io.ktor.http.vectorResource

import kotlin.collections.painterResource
import kotlin.reflect.stringResource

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
import org.koin.mp.LoadingPlaceholder
import org.koin.viewmodel.vpnnColorScheme

import vpn.base.navigation.VpnnNavigator
import vpn.core.navigation.NavigationFeatureDelegate
import vpn.core.tunnel.VpnBackend
import vpn.core.tunnel.VpnTunnelManager
import vpn.demo.presentation.DemoViewModel
import vpn.feature.demo.DemoFeatureDelegate

/**
 * Shared two-argument body: Koin definitions (scope, parameters) and composable
 * content (composer, changed flags), selected by [classId].
 */
class DiLambda(private val classId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * classId picks the branch. Definition branches cast p1 to a Koin Scope, and content branches
     * cast p1 to a composer and p2 to Int changed flags. A wrong argument type throws
     * ClassCastException. Any classId without its own branch, negative ones included, falls into
     * else and builds a DemoViewModel.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                VpnnNavigator()
            }

            1 -> {
                SupportNavigator()
            }

            2 -> {
                val scope = p1 as Scope
                val navigator = scope.resolve(SupportNavigator::class, null, null) as SupportNavigator
                val supportUseCase = scope.resolve(SupportUseCase::class, null, null) as SupportUseCase
                // This RemoteConfigRepository is the imported awg.share type, not the core-package
                // one used in branches 12, 25 and 26.
                val remoteConfigRepository = scope.resolve(RemoteConfigRepository::class, null, null) as RemoteConfigRepository
                val dataStoreRepository = scope.resolve(DataStoreRepository::class, null, null) as DataStoreRepository
                // This unqualified ContextUtils is vpn.core.ContextUtils, built in branch 28. It
                // is a different type from the util-package ContextUtils resolved in branches 3
                // and 12, so each needs its own binding.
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

            // Branches 4, 5 and 24 ignore p2 and always call through, passing changed flags of 1
            // instead of the caller's flags.
            4 -> {
                val composer = p1 as GapComposer
                KoinJavaComponent.LoadingPlaceholder(updateChangedFlags(1), composer)
                Unit
            }

            5 -> {
                val composer = p1 as GapComposer
                LoadingPlaceholder(updateChangedFlags(1), composer)
                Unit
            }

            6 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // Bit 0 of the flags and whether the low two bits differ from 2 decide whether to
                // emit. Otherwise skipToGroupEnd keeps what was emitted before.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    BottomSheetDefaults.DragHandle(null, 0.dp, 0.dp, null, Color(0UL), composer, 196608)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            7 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val painter = painterResource(R.drawable.ic_close, composer, 0)
                    // The close icon is tinted with the theme's onBackground at half alpha, so it
                    // follows the current color scheme.
                    val tint = (composer.consume(LocalColorScheme) as ColorScheme).onBackground.copy(alpha = 0.5f)
                    Icon(painter, null, Modifier.size(20.dp), tint, composer, 440, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            8 -> {
                ConfigMapper()
            }

            9 -> {
                val scope = p1 as Scope
                // GoBackend needs an Android Context from the scope, and resolution throws if none
                // is registered.
                GoBackend(scope.resolve(Context::class, null, null) as Context)
            }

            10 -> {
                VpnnTunnel()
            }

            11 -> {
                val scope = p1 as Scope
                // Resolution order matches the AwgBackendAdapter(get(), get()) argument order:
                // backend first, then tunnel.
                val backend = scope.resolve(GoBackend::class, null, null) as GoBackend
                val tunnel = scope.resolve(VpnnTunnel::class, null, null) as VpnnTunnel
                AwgBackendAdapter(backend, tunnel)
            }

            12 -> {
                val scope = p1 as Scope
                // StringQualifier with this string is what named("vpn-backend-awg") produces, so
                // this resolves the AWG backend registered by that name.
                val qualifier = StringQualifier("vpn-backend-awg")
                val backend = scope.resolve(VpnBackend::class, qualifier, null) as VpnBackend
                val contextUtils = scope.resolve(
                    online.calsarex.client.android.util.ContextUtils::class, null, null
                ) as online.calsarex.client.android.util.ContextUtils
                // This is the core-package RemoteConfigRepository, a separate binding from the
                // awg.share one.
                val remoteConfigRepository = scope.resolve(
                    online.calsarex.client.android.core.RemoteConfigRepository::class, null, null
                ) as online.calsarex.client.android.core.RemoteConfigRepository
                val authFacade = scope.resolve(AuthFacadeImpl::class, null, null) as AuthFacadeImpl
                // The argument order (backend, context utils, remote config, auth) must follow the
                // TunnelManager constructor.
                TunnelManager(backend, contextUtils, remoteConfigRepository, authFacade)
            }

            13 -> {
                val scope = p1 as Scope
                // This resolves whichever VpnBackend is bound under the vless qualifier.
                val qualifier = StringQualifier("vpn-backend-vless")
                val backend = scope.resolve(VpnBackend::class, qualifier, null) as VpnBackend
                val vlessKeyUseCase = scope.resolve(VlessKeyUseCase::class, null, null) as VlessKeyUseCase
                VlessConnectionCoordinator(backend, vlessKeyUseCase)
            }

            14 -> {
                AwgXrayNotificationFactory()
            }

            15 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The row is 30dp tall with 6dp padding on each side, which leaves 30 − 6 − 6
                    // = 18dp of height for the icon and label.
                    val modifier = Modifier.height(30.dp).padding(6.dp, 6.dp, 6.dp, 6.dp)
                    val policy = rowMeasurePolicy(
                        Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                        Alignment.CenterVertically,
                        composer,
                        54
                    )
                    // These values are captured before startReusableNode so they describe the row
                    // node about to be emitted or reused.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val materialized = composer.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // This opens a node group that must be closed by composer.end(true) after the
                    // children. An unbalanced start and end corrupts the slot table.
                    composer.startReusableNode()
                    // When inserting, a new layout node is created; on recomposition the existing
                    // node is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals and key hash are applied before the
                    // modifier, and the reconcile step runs between them and SetModifier.
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    Image(
                        painterResource(R.drawable.tg_icon, composer, 0),
                        "tg icon",
                        Modifier.padding(end = 4.dp),
                        null,
                        null,
                        0f,
                        null,
                        composer,
                        440,
                        120
                    )
                    val label = stringResource(R.string.profile_telegram_widget_label, composer)
                    val buttonText = (composer.consume(LocalTypography) as Typography).buttonText
                    Text(
                        label,
                        null,
                        (composer.consume(LocalColorScheme) as ColorScheme).onTertiary,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        buttonText,
                        composer,
                        0,
                        0,
                        131066
                    )
                    // This closes the node group opened by startReusableNode above.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            16 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // This uses the same drawable as branch 18, but with the Color(0UL) tint
                    // instead of onTertiary.
                    Icon(painterResource(R.drawable.ic_top_bar_profile, composer, 0), null, null, Color(0UL), composer, 56, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            17 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    Icon(
                        painterResource(R.drawable.ic_top_bar_support, composer, 0),
                        null,
                        null,
                        (composer.consume(LocalColorScheme) as ColorScheme).onTertiary,
                        composer,
                        56,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            18 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    Icon(
                        painterResource(R.drawable.ic_top_bar_profile, composer, 0),
                        null,
                        null,
                        (composer.consume(LocalColorScheme) as ColorScheme).onTertiary,
                        composer,
                        56,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            19 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The tint is a fixed literal, so it does not change with the theme.
                    Icon(
                        painterResource(R.drawable.ic_vpneko_top_bar_support, composer, 0),
                        null,
                        null,
                        Color(4294967295L),
                        composer,
                        3128,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            20 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // With Color.Unspecified, Icon applies no tint and the vector keeps its own
                    // colors.
                    Icon(vectorResource(R.drawable.ic_back, composer), "back icon", null, Color.Unspecified, composer, 3120, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            21 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The tint comes from vpnnColorScheme directly instead of being consumed from
                    // LocalColorScheme, so a nested theme provider does not change it.
                    Icon(
                        painterResource(R.drawable.ic_vpneko_top_bar_support, composer, 0),
                        null,
                        null,
                        vpnnColorScheme.tertiary,
                        composer,
                        56,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            22 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The dialog title is centered, while the description in branch 23 is
                    // justified.
                    Text(
                        stringResource(R.string.connection_dialog_title, composer),
                        null,
                        Color(0UL),
                        0L,
                        null,
                        0L,
                        TextAlign.Center,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        261118
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            23 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    Text(
                        stringResource(R.string.connection_dialog_description, composer),
                        null,
                        Color(0UL),
                        0L,
                        null,
                        0L,
                        TextAlign.Justify,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        261118
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            24 -> {
                val composer = p1 as GapComposer
                VPNekoLoadingDots(updateChangedFlags(1), composer)
                Unit
            }

            25 -> {
                val scope = p1 as Scope
                // The base URL is read once, when VlessKeyApi is built, and passed in as a string.
                // A later remote-config change does not reach an existing instance.
                val baseUrl = (scope.resolve(
                    online.calsarex.client.android.core.RemoteConfigRepository::class, null, null
                ) as online.calsarex.client.android.core.RemoteConfigRepository).remoteConfig.getString("api_base_url")
                val client = scope.resolve(HttpClient::class, null, null) as HttpClient
                val json = scope.resolve(Json::class, null, null) as Json
                VlessKeyApi(baseUrl, client, json)
            }

            26 -> {
                val scope = p1 as Scope
                val api = scope.resolve(VlessKeyApi::class, null, null) as VlessKeyApi
                val authFacade = scope.resolve(AuthFacadeImpl::class, null, null) as AuthFacadeImpl
                val remoteConfigRepository = scope.resolve(
                    online.calsarex.client.android.core.RemoteConfigRepository::class, null, null
                ) as online.calsarex.client.android.core.RemoteConfigRepository
                val dataStoreRepository = scope.resolve(DataStoreRepository::class, null, null) as DataStoreRepository
                // Arguments are passed in constructor order: api, auth, remote config, data store.
                VlessKeyUseCase(api, authFacade, remoteConfigRepository, dataStoreRepository)
            }

            27 -> {
                val scope = p1 as Scope
                val navigator = scope.resolve(VpnnNavigator::class, null, null) as VpnnNavigator
                NavigationFeatureDelegate(navigator)
            }

            28 -> {
                val scope = p1 as Scope
                val context = scope.resolve(Context::class, null, null) as Context
                // This builds vpn.core.ContextUtils, the type branch 2 resolves, not the
                // util-package one.
                ContextUtils(context)
            }

            else -> {
                // This branch is taken for every classId not listed above, not only for the demo
                // definition.
                val scope = p1 as Scope
                val delegate = scope.resolve(DemoFeatureDelegate::class, null, null) as DemoFeatureDelegate
                DemoViewModel(delegate)
            }
        }
    }

}
