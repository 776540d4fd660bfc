/*
 * Builds Koin definitions and small composable bodies from one class whose integer classId picks
 * the branch. paymentDefinition wraps an id into a Definition: when Koin resolves that type, it
 * creates a DefinitionLambda with the id, calls invoke with the resolving Scope, and casts the
 * result to the requested type. invoke either constructs a dependency-free object or pulls each
 * constructor argument from the Scope by type, so several cases depend on types that other cases
 * build. Content draws icons, texts and a row for another set of ids, and the close vector for id
 * 12 is cached in a file-level variable.
 */
package online.calsarex.client.android.payment

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import awg.analytics.AnalyticsTracker
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.network.Endpoint
import awg.network.Mapper
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ProductCapabilitiesImpl

import com.vpneko.client.android.R

import io.ktor.client.HttpClient
import io.ktor.util.pipeline.InvalidPhaseException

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
import online.calsarex.client.android.onboarding.CommonOnboardingVM
import online.calsarex.client.android.onboarding.FirstVM
import online.calsarex.client.android.onboarding.MagicVM
import online.calsarex.client.android.onboarding.navigation.OnboardingNavigator
import online.calsarex.client.android.onboarding.OnboardingScreenProvider
import online.calsarex.client.android.onboarding.OnboardingUseCase
import online.calsarex.client.android.onboarding.SecondVM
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

import org.koin.android.error.MissingAndroidContextException
import org.koin.core.definition.Definition
import org.koin.core.error.NoDefinitionFoundException
import org.koin.core.scope.Scope

import vpn.core.tunnel.VpnTunnelManager

// The close icon, built on first use and then shared.
private var _close: ImageVector? = null

/** A Koin definition built by the [DefinitionLambda] case [id] (onboarding, profile and support modules). */
@Suppress("UNCHECKED_CAST")
internal fun <T> paymentDefinition(id: Int): Definition<T> =
    { parameters -> DefinitionLambda(0, id).invoke(this, parameters) as T }

/** Koin definitions and composable bodies, selected by [classId]. */
class DefinitionLambda : Function2<Any?, Any?, Any?> {
    /**
     * Set once at construction and read by both invoke and Content. invoke handles 0–6, 8–11,
     * 13–21 and 26–28, and Content handles 7, 12 and 22–25.
     */
    val classId: Int

    // This form always selects the loading placeholder body.
    constructor(classId: Int) {
        this.classId = 22
    }

    /**
     * The Byte parameter gives this constructor a signature distinct from the one-Int form, and
     * this is the form that keeps the classId passed in. paymentDefinition passes 0 as the marker.
     */
    constructor(marker: Byte, classId: Int) {
        this.classId = classId
    }

    /**
     * For definitions koinScope is a Koin Scope and parameters is unused. The composable bodies are in [Content];
     * their ids, like any classId outside 0..28, fall to else here, which builds
     * SupportUseCase.
     */
    override operator fun invoke(koinScope: Any?, parameters: Any?): Any? = when (classId) {
        // Cases 0, 1, 14–17 and 28 build objects with no dependencies and never cast koinScope, so
        // they also work when it is null or not a Scope.
        0 -> PaymentNavigator()
        1 -> OnboardingNavigator()
        2 -> {
            // Each scope.get resolves by type and throws NoDefinitionFoundException when that type
            // is not registered. A case only succeeds if every type it lists is declared in a
            // loaded module.
            val scope = koinScope as Scope
            FirstVM(
                scope.get<OnboardingNavigator>(),
                scope.get<DataStoreRepository>(),
                scope.get<RemoteConfigRepository>(),
                scope.get<ContextUtils>(),
            )
        }
        3 -> {
            val scope = koinScope as Scope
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
            val scope = koinScope as Scope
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
            val scope = koinScope as Scope
            // Needs the navigator from case 1 and a DataStoreRepository; the remote config and
            // ContextUtils that cases 2–4 request are not taken here.
            VPNekoOnboardingVM(scope.get<OnboardingNavigator>(), scope.get<DataStoreRepository>())
        }
        6 -> {
            val scope = koinScope as Scope
            // OnboardingUseCase, GuestRoleUseCase and OnboardingScreenProvider have no case in
            // this class, so they must come from other modules.
            CommonOnboardingVM(
                scope.get<OnboardingNavigator>(),
                scope.get<OnboardingUseCase>(),
                scope.get<GuestRoleUseCase>(),
                scope.get<OnboardingScreenProvider>(),
            )
        }
        8 -> {
            val scope = koinScope as Scope
            UseCase(scope.get<AuthFacadeImpl>())
        }
        9 -> {
            val scope = koinScope as Scope
            // Case 10 takes this type, so it must be resolvable whenever PaymentSuccessMonitor is
            // requested.
            AccountSnapshotUseCase(
                scope.get<AuthFacadeImpl>(),
                scope.get<MainApi>(),
                scope.get<MainMapper>(),
                scope.get<AuthAccountMapper>(),
            )
        }
        10 -> {
            val scope = koinScope as Scope
            PaymentSuccessMonitor(scope.get<AccountSnapshotUseCase>(), scope.get<AnalyticsTracker>())
        }
        11 -> {
            val scope = koinScope as Scope
            // Two different ContextUtils types are requested: the app's own and
            // vpn.core.ContextUtils, which case 13 builds. The awg.share RemoteConfigRepository is
            // used here, while the other cases take the core one. Also needs the types from cases
            // 0, 8 and 10.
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
        13 -> {
            val scope = koinScope as Scope
            // Only NoDefinitionFoundException is translated into MissingAndroidContextException
            // with setup guidance. Any other failure from the lookup propagates unchanged.
            val context = try {
                scope.get<Context>()
            } catch (e: NoDefinitionFoundException) {
                throw MissingAndroidContextException(
                    "Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.",
                )
            }
            vpn.core.ContextUtils(context)
        }
        14 -> ProfileNavigator()
        15 -> ProfileMenuItemsProvider()
        16 -> ProfileDataMapper()
        17 -> SubscriptionDataMapper()
        18 -> {
            val scope = koinScope as Scope
            // Takes awg.network.Endpoint, a different type from the Endpoints used by SupportApi
            // in case 26.
            ReferralProgramApi(scope.get<Endpoint>(), scope.get<HttpClient>())
        }
        19 -> {
            val scope = koinScope as Scope
            // Depends on case 18's ReferralProgramApi plus the shared awg.network Mapper.
            ReferralProgramRepository(scope.get<ReferralProgramApi>(), scope.get<Mapper>())
        }
        20 -> {
            val scope = koinScope as Scope
            // Chains on case 19, which in turn needs case 18, so resolving this type builds the
            // whole referral chain.
            GetReferralProgramUseCase(
                scope.get<RemoteConfigRepository>(),
                scope.get<LanguageStore>(),
                scope.get<AuthFacadeImpl>(),
                scope.get<ReferralProgramRepository>(),
            )
        }
        21 -> {
            val scope = koinScope as Scope
            // Pulls the outputs of cases 14, 15, 16, 17 and 20 plus case 13's
            // vpn.core.ContextUtils, so all of those must be registered before the profile view
            // model can be created.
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
        26 -> {
            val scope = koinScope as Scope
            // Depends on a registered HttpClient and the app's Endpoints, the same client type
            // that case 18 takes.
            SupportApi(scope.get<Endpoints>(), scope.get<HttpClient>())
        }
        27 -> {
            val scope = koinScope as Scope
            // Needs case 26's SupportApi and an ActiveAppConfigProvider from outside this class.
            SupportRepository(scope.get<SupportApi>(), scope.get<Mapper>(), scope.get<ActiveAppConfigProvider>())
        }
        28 -> FaqTopicsMapper()
        else -> {
            val scope = koinScope as Scope
            // Reached for ids 7, 12, 22–25 and any value not listed above, including negatives. It
            // needs the types from cases 27 and 28.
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

    /**
     * Composable bodies: 7 and 12 close icons, 22 the loading placeholder, 23 the protocol-change
     * message, 24 the logout title, 25 the Telegram widget row; any other classId draws nothing.
     */
    @Composable
    fun Content() {
        // Ids handled by invoke fall to else here and emit no UI.
        when (classId) {
            7 -> {
                Icon(
                    ImageVector.vectorResource(R.drawable.ic_close), null,
                    Modifier.size(32.dp), Color(0xFF2A2A2A),
                )
            }
            12 -> {
                // Close icon, built once and cached.
                var vector = _close
                // The vector is built on the first composition that reaches this branch. After
                // that _close is non-null and every later composition reuses the same ImageVector.
                if (vector == null) {
                    // A 24dp default size over a 24x24 viewport maps one path unit to one dp.
                    val builder = ImageVector.Builder("Filled.Close", 24.0.dp, 24.0.dp, 24.0f, 24.0f)
                    val color = SolidColor(Color.Black)
                    val pathBuilder = PathBuilder()
                    // The twelve points outline an X between 5 and 19 on both axes, with arms
                    // meeting near the centre (12,12). close() joins the last point back to the
                    // start at (19, 6.41).
                    pathBuilder.moveTo(19.0f, 6.41f)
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
                    pathBuilder.close()
                    // The black fill only defines the shape, because Icon applies its tint colour
                    // filter, which defaults to the local content colour, over the filled pixels.
                    builder.addPath(pathBuilder.nodes, fill = color)
                    vector = builder.build()
                    _close = vector
                }
                // Passes a fixed content description, so accessibility services announce this
                // icon, unlike case 7.
                Icon(vector, "Закрыть")
            }
            22 -> {
                // This body always emits the placeholder.
                LoadingPlaceholder()
            }
            23 -> {
                // Both text bodies read the string resource and theme typography during
                // composition, so they follow locale and theme changes on recomposition.
                Text(
                    stringResource(R.string.profile_protocol_change_dialog_message),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            24 -> {
                Text(
                    stringResource(R.string.profile_logout_dialog_title),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            25 -> {
                // Telegram widget row: icon followed by label.
                val modifier = Modifier.padding(horizontal = 14.dp).height(30.dp)
                val horizontal = Alignment.CenterHorizontally
                val arrangement = Arrangement.spacedBy(4.dp, horizontal)
                Row(modifier, arrangement, Alignment.CenterVertically) {
                    val painter = painterResource(R.drawable.tg_icon)
                    // Size comes before padding, so the 4dp end padding sits inside the 18dp box
                    // and leaves a 14x18 area for the glyph. Adding the Row's 4dp spacing, the
                    // label starts 8dp after the visible icon.
                    val iconModifier = Modifier.size(18.dp).padding(end = 4.dp)
                    Icon(
                        painter, null, iconModifier,
                        MaterialTheme.colorScheme.onTertiary,
                    )
                    val label = stringResource(R.string.profile_telegram_widget_label)
                    val buttonText = MaterialTheme.typography.buttonText
                    Text(label, color = MaterialTheme.colorScheme.onTertiary, style = buttonText)
                }
            }
            else -> Unit
        }
    }
}
