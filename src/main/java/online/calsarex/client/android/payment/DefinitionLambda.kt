package online.calsarex.client.android.payment

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height_3ABfNKs
import androidx.compose.foundation.layout.padding_VpY3zN4
import androidx.compose.foundation.layout.padding_qDBjuR0
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon_ww6aTOc
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.material3.Typography
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.LayoutDirection

import awg.analytics.AnalyticsTracker
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.network.Endpoint
import awg.network.Mapper
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ProductCapabilitiesImpl

import com.vpneko.client.android.R

import io.ktor.client.HttpClient
import io.ktor.http.vectorResource
import io.ktor.util.pipeline.InvalidPhaseException

import kotlin.collections._close
import kotlin.collections.painterResource
import kotlin.reflect.stringResource

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import okhttp3.Headers

import online.calsarex.client.android.core.Event
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnProtocolResolver
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.main.MainApi
import online.calsarex.client.android.main.domain.MainMapper
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.main.navigation2.CommonOnboardingVM
import online.calsarex.client.android.main.navigation2.FirstVM
import online.calsarex.client.android.main.navigation2.MagicVM
import online.calsarex.client.android.main.navigation2.OnboardingNavigator
import online.calsarex.client.android.main.navigation2.OnboardingScreenProvider
import online.calsarex.client.android.main.navigation2.OnboardingUseCase
import online.calsarex.client.android.main.navigation2.SecondVM
import online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingVM
import online.calsarex.client.android.payment.domain.AccountSnapshotUseCase
import online.calsarex.client.android.payment.domain.PaymentSuccessMonitor
import online.calsarex.client.android.payment.domain.UseCase
import online.calsarex.client.android.payment.navigation.PaymentNavigator
import online.calsarex.client.android.payment.presentation.PaymentViewModel
import online.calsarex.client.android.profile.ProfileMenuItemsProvider
import online.calsarex.client.android.profile.data.ReferralProgramApi
import online.calsarex.client.android.profile.data.ReferralProgramRepository
import online.calsarex.client.android.profile.domain.GetReferralProgramUseCase
import online.calsarex.client.android.profile.domain.ProfileDataMapper
import online.calsarex.client.android.profile.domain.SubscriptionDataMapper
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import online.calsarex.client.android.profile.presentation.CommonProfileVM
import online.calsarex.client.android.profile.presentation.LoadingPlaceholder
import online.calsarex.client.android.support.SupportUseCase
import online.calsarex.client.android.support.data.SupportApi
import online.calsarex.client.android.support.data.SupportRepository
import online.calsarex.client.android.support.domain.FaqTopicsMapper
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.uikit.buttonText
import online.calsarex.client.android.util.ContextUtils

import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.scope.Scope

import vpn.core.tunnel.VpnTunnelManager

/** Koin definitions and composable bodies, selected by [cls]. */
class DefinitionLambda : Function2<Any?, Any?, Any?> {
    val cls: Int

    // This form always selects the loading placeholder body.
    constructor(cls: Int) {
        this.cls = 22
    }

    constructor(marker: Byte, cls: Int) {
        this.cls = cls
    }

    /**
     * For definitions o is a Koin Scope and o1 is unused. For composable bodies o is the composer
     * and o1 holds the changed flags. Any cls outside 0..28 falls to else and builds
     * SupportUseCase.
     */
    override operator fun invoke(o: Any?, o1: Any?): Any? = when (cls) {
        0 -> PaymentNavigator()
        1 -> OnboardingNavigator()
        2 -> {
            val scope = o as Scope
            FirstVM(
                scope.get<OnboardingNavigator>(),
                scope.get<DataStoreRepository>(),
                scope.get<RemoteConfigRepository>(),
                scope.get<ContextUtils>(),
            )
        }
        3 -> {
            val scope = o as Scope
            // Dependencies are still resolved although the view model takes none.
            scope.get<OnboardingNavigator>()
            scope.get<DataStoreRepository>()
            scope.get<RemoteConfigRepository>()
            scope.get<ContextUtils>()
            val vm = SecondVM()
            MutableStateFlow(Event.None).asStateFlow()
            vm
        }
        4 -> {
            val scope = o as Scope
            // Dependencies are still resolved although the view model takes none.
            scope.get<OnboardingNavigator>()
            scope.get<RemoteConfigRepository>()
            scope.get<DataStoreRepository>()
            scope.get<ContextUtils>()
            val vm = MagicVM()
            MutableStateFlow(Event.None).asStateFlow()
            vm
        }
        5 -> {
            val scope = o as Scope
            VPNekoOnboardingVM(scope.get<OnboardingNavigator>(), scope.get<DataStoreRepository>())
        }
        6 -> {
            val scope = o as Scope
            CommonOnboardingVM(
                scope.get<OnboardingNavigator>(),
                scope.get<OnboardingUseCase>(),
                scope.get<GuestRoleUseCase>(),
                scope.get<OnboardingScreenProvider>(),
            )
        }
        7 -> {
            val composer = o as GapComposer
            val intValue = o1 as Int
            // The body is emitted unless the two low flag bits equal 2. Otherwise skipToGroupEnd
            // keeps the composer's group structure aligned with the previous pass.
            if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                // This icon has no content description, unlike the cached close icon in case 12.
                Icon_ww6aTOc_2(
                    vectorResource(R.drawable.ic_close, composer), null,
                    Modifier.size_3ABfNKs(32.0f), Color(0xFF2A2A2A), composer, 3504, 0,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val scope = o as Scope
            UseCase(scope.get<AuthFacadeImpl>())
        }
        9 -> {
            val scope = o as Scope
            AccountSnapshotUseCase(
                scope.get<AuthFacadeImpl>(),
                scope.get<MainApi>(),
                scope.get<MainMapper>(),
                scope.get<AuthAccountMapper>(),
            )
        }
        10 -> {
            val scope = o as Scope
            // This depends on AccountSnapshotUseCase from case 9, so that definition must be
            // present in the same graph.
            PaymentSuccessMonitor(scope.get<AccountSnapshotUseCase>(), scope.get<AnalyticsTracker>())
        }
        11 -> {
            val scope = o as Scope
            // Two different ContextUtils types are requested here. The vpn.core one is produced by
            // case 13, so both definitions must be registered.
            PaymentViewModel(
                scope.get<PaymentNavigator>(),
                scope.get<ContextUtils>(),
                scope.get<vpn.core.ContextUtils>(),
                scope.get<UseCase>(),
                scope.get<GuestRoleUseCase>(),
                scope.get<PayFeatureDelegate>(),
                scope.get<awg.share.RemoteConfigRepository>(),
                scope.get<VpnTunnelManager>(),
                scope.get<PaymentSuccessMonitor>(),
                scope.get<AnalyticsTracker>(),
            )
        }
        12 -> {
            val composer = o as GapComposer
            val intValue = o1 as Int
            if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                // Close icon, built once and cached.
                var vector = _close
                if (vector == null) {
                    // The viewport and default size are 24 by 24, so the path coordinates below
                    // are in that 0..24 space.
                    val builder = ImageVector.Builder("Filled.Close", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val color = SolidColor(Color.Black)
                    val pathBuilder = Headers.Builder(1)
                    val namesAndValues = pathBuilder.namesAndValues
                    // The outline traces an X of two crossing bars meeting at (12, 12). Opposite
                    // edges such as x+y=25.41 and x+y=22.59 differ by 2.82, and 2.82/√2 gives a
                    // bar width of 2.0 units.
                    namesAndValues.add(PathNode.MoveTo(19.0f, 6.41f))
                    pathBuilder.lineTo(17.59f, 5.0f)
                    pathBuilder.lineTo(12.0f, 10.59f)
                    pathBuilder.lineTo(6.41f, 5.0f)
                    pathBuilder.lineTo(5.0f, 6.41f)
                    pathBuilder.lineTo(10.59f, 12.0f)
                    pathBuilder.lineTo(5.0f, 17.59f)
                    pathBuilder.lineTo(6.41f, 19.0f)
                    pathBuilder.lineTo(12.0f, 13.41f)
                    pathBuilder.lineTo(17.59f, 19.0f)
                    pathBuilder.lineTo(19.0f, 17.59f)
                    pathBuilder.lineTo(13.41f, 12.0f)
                    namesAndValues.add(PathNode.Close)
                    builder.addPath_oIyEayM(namesAndValues, fill = color)
                    vector = builder.build()
                    _close = vector
                }
                // "Закрыть" is the accessibility description, so screen readers announce this
                // icon.
                Icon_ww6aTOc_2(vector, "Закрыть", null, 0L, composer, 48, 12)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        13 -> {
            val scope = o as Scope
            // Only a missing Context definition is rewritten, into an error telling the caller to
            // configure androidContext(). Other failures from get propagate unchanged.
            val context = try {
                scope.get<Context>()
            } catch (e: NoDefinitionFoundException) {
                throw InvalidPhaseException(
                    "Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.",
                    6,
                )
            }
            vpn.core.ContextUtils(context)
        }
        14 -> ProfileNavigator()
        15 -> ProfileMenuItemsProvider()
        16 -> ProfileDataMapper()
        17 -> SubscriptionDataMapper()
        18 -> {
            val scope = o as Scope
            // The results are discarded. The calls still make this definition fail when Endpoint
            // or HttpClient has no definition.
            scope.get<Endpoint>()
            scope.get<HttpClient>()
            ReferralProgramApi()
        }
        19 -> {
            val scope = o as Scope
            // As above, these lookups only check that ReferralProgramApi and Mapper resolve.
            // Nothing is passed to the repository.
            scope.get<ReferralProgramApi>()
            scope.get<Mapper>()
            ReferralProgramRepository()
        }
        20 -> {
            val scope = o as Scope
            // These four lookups are discarded too. The use case is created without arguments.
            scope.get<RemoteConfigRepository>()
            scope.get<LanguageStore>()
            scope.get<AuthFacadeImpl>()
            scope.get<ReferralProgramRepository>()
            GetReferralProgramUseCase()
        }
        21 -> {
            val scope = o as Scope
            // This view model pulls fifteen dependencies. Each one, including
            // VlessConnectionCoordinator and VpnProtocolResolver, must be resolvable from this
            // scope or creation fails.
            CommonProfileVM(
                scope.get<ProfileNavigator>(),
                scope.get<VpnTunnelManager>(),
                scope.get<MainUseCase>(),
                scope.get<GuestRoleUseCase>(),
                scope.get<ProductCapabilitiesImpl>(),
                scope.get<RemoteConfigRepository>(),
                scope.get<ProfileMenuItemsProvider>(),
                scope.get<ProfileDataMapper>(),
                scope.get<SubscriptionDataMapper>(),
                scope.get<GetReferralProgramUseCase>(),
                scope.get<vpn.core.ContextUtils>(),
                scope.get<PayFeatureDelegate>(),
                scope.get<DataStoreRepository>(),
                scope.get<VlessConnectionCoordinator>(),
                scope.get<VpnProtocolResolver>(),
            )
        }
        22 -> {
            val composer = o as GapComposer
            // This body ignores o1 and always emits the placeholder, without the skip check used
            // by the other composables.
            LoadingPlaceholder(Updater.updateChangedFlags(1), composer)
            Unit
        }
        23 -> {
            val composer = o as GapComposer
            val intValue = o1 as Int
            if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                Text_Nvy7gAk(
                    stringResource(R.string.profile_protocol_change_dialog_message, composer),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.consume(LocalTypography) as Typography).bodyMedium, composer, 0, 0, 131070,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        24 -> {
            val composer = o as GapComposer
            val intValue = o1 as Int
            if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                Text_Nvy7gAk(
                    stringResource(R.string.profile_logout_dialog_title, composer),
                    null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.consume(LocalTypography) as Typography).labelMedium, composer, 0, 0, 131070,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        25 -> {
            val composer = o as GapComposer
            val intValue = o1 as Int
            if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                // Telegram widget row: icon followed by label.
                val modifier = Modifier.padding_VpY3zN4(14.0f).height_3ABfNKs(30.0f)
                val horizontal = Alignment.CenterHorizontally
                // Leftover horizontal space is split so the icon and label sit centered as a
                // group.
                val placement = { size: Int, layoutDirection: LayoutDirection ->
                    horizontal.align(0, size, layoutDirection)
                }
                // The children are spaced 4 apart and centered vertically within the 30 height.
                val policy = rowMeasurePolicy(
                    Arrangement.SpacedAligned(4.0f, true, placement),
                    Alignment.CenterVertically, composer, 54,
                )
                // The key hash, current locals and materialized modifier are captured before the
                // node starts, so they describe this position in the composition.
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val map = composer.currentCompositionLocalScope()
                val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                // This must stay paired with composer.end(true) below. Any early return between
                // them would leave the node open.
                composer.startReusableNode()
                // A new layout node is created only on first insertion. On recomposition the
                // existing node is reused and updated through the setters below.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // The measure policy, locals and key hash are applied before the modifier. The
                // reconcile step runs in between.
                Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                val painter = painterResource(R.drawable.tg_icon, composer, 0)
                val iconModifier = Modifier.size_3ABfNKs(18.0f).padding_qDBjuR0(0.0f, 0.0f, 4.0f)
                val local = LocalColorScheme
                // The icon is 18 wide and colored with onTertiary, the same color as the label.
                Icon_ww6aTOc(
                    painter, null, iconModifier,
                    (composer.consume(local) as ColorScheme).onTertiary, composer, 440, 0,
                )
                val label = stringResource(R.string.profile_telegram_widget_label, composer)
                val buttonText = (composer.consume(LocalTypography) as Typography).buttonText
                // The label uses the buttonText style from the current Typography, so it follows
                // theme changes.
                Text_Nvy7gAk(
                    label, null, (composer.consume(local) as ColorScheme).onTertiary, 0L, null,
                    0L, null, 0L, 0, false, 0, 0, buttonText, composer, 0, 0, 131066,
                )
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        26 -> {
            val scope = o as Scope
            SupportApi(scope.get<Endpoints>(), scope.get<HttpClient>())
        }
        27 -> {
            val scope = o as Scope
            // SupportRepository is built from case 26's SupportApi together with the shared Mapper
            // and the active app config.
            SupportRepository(scope.get<SupportApi>(), scope.get<Mapper>(), scope.get<ActiveAppConfigProvider>())
        }
        28 -> FaqTopicsMapper()
        else -> {
            val scope = o as Scope
            // This use case needs SupportRepository and FaqTopicsMapper from cases 27 and 28, so
            // those definitions must be registered alongside it.
            SupportUseCase(
                scope.get<DataStoreRepository>(),
                scope.get<RemoteConfigRepository>(),
                scope.get<SupportRepository>(),
                scope.get<FaqTopicsMapper>(),
                scope.get<AuthFacadeImpl>(),
                scope.get<LanguageStore>(),
            )
        }
    }
}
