/*
 * Builds dependency-injection objects and renders small composable pieces through one two-argument
 * function, with the branch fixed by classId when the object is constructed. Branches that build
 * objects cast the first argument to a Koin Scope and pull each dependency from it, and they
 * ignore the second argument. Composable branches pass both arguments to runComposable as the
 * composer and changed values. The objects built here match the types in the Koin module in DI.kt,
 * plus the login classes and Endpoints.
 */
package online.calsarex.client.android.main

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.share.LanguageStore
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ProductCapabilitiesImpl
import com.vpneko.client.android.R
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import io.ktor.client.HttpClient
import online.calsarex.client.android.core.BaseUrlRepositoryImpl
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnProtocolResolver
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.login.LoginApi
import online.calsarex.client.android.login.LoginMapper
import online.calsarex.client.android.login.LoginNavigator
import online.calsarex.client.android.login.SendCodeUseCase
import online.calsarex.client.android.login.SendEmailUseCase
import online.calsarex.client.android.login.common.CommonEnterCodeVM
import online.calsarex.client.android.login.common.CommonEnterEmailVM
import online.calsarex.client.android.main.data.CountryCacheDataSource
import online.calsarex.client.android.main.data.CountryRepository
import online.calsarex.client.android.main.data.CountryServerDataSource
import online.calsarex.client.android.main.domain.AccountToDomainMapper
import online.calsarex.client.android.main.domain.MainMapper
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.navigation.MainNavigator
import online.calsarex.client.android.main.peremen.PeremenMainViewModel
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import online.calsarex.client.android.main.vpneko.BottomPlaceholder
import online.calsarex.client.android.network.Endpoints
import online.calsarex.client.android.tunnel.ConfigMapper
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.uikit.VPNekoTypography
import online.calsarex.client.android.util.ContextUtils as AppContextUtils
import org.koin.core.scope.Scope
import vpn.core.ContextUtils
import vpn.core.tunnel.VpnTunnelManager

// Koin definitions and composable content, selected by classId.
@OptIn(ExperimentalMaterial3Api::class)
class MainModuleDefinition : (Any?, Any?) -> Any? {

  /**
   * This value is the only state in the class and never changes after construction. The values 0
   * to 28 each have their own branch in invoke, and any other value builds Endpoints.
   */
  val classId: Int

  // Always selects the BottomPlaceholder content; the argument is not read.
  constructor(ignored: Int) {
    classId = 28
  }

  /**
   * The marker argument is never read; only classId is stored.
   */
  constructor(marker: Byte, classId: Int) {
    this.classId = classId
  }

  /**
   * The result type depends on classId, so callers must cast it. A branch that needs a scope
   * throws ClassCastException if the first argument is not a Scope.
   */
  override fun invoke(first: Any?, second: Any?): Any? {
    return when (classId) {
      // This branch, like 5, 19 and 20, uses neither argument, so the first argument can be
      // anything here.
      0 ->
          MainNavigator()
      // Each get passes a null qualifier and null parameters, which selects the type's default
      // definition. If that type has no definition, Koin throws instead of returning null.
      1 -> {
        val scope = first as Scope
        CommonEnterEmailVM(scope.get<LoginNavigator>(null, null),
            scope.get<SendEmailUseCase>(null, null), scope.get<GuestRoleUseCase>(null, null),
            scope.get<ProductCapabilitiesImpl>(null, null))
      }
      // Unlike the email screen in branch 1, this view model takes SendEmailUseCase alongside
      // SendCodeUseCase, and it takes no GuestRoleUseCase or ProductCapabilitiesImpl.
      2 -> {
        val scope = first as Scope
        CommonEnterCodeVM(scope.get<LoginNavigator>(null, null),
            scope.get<SendCodeUseCase>(null, null), scope.get<SendEmailUseCase>(null, null))
      }
      3 -> {
        val scope = first as Scope
        LoginApi(scope.get<Endpoints>(null, null), scope.get<HttpClient>(null, null))
      }
      4 -> {
        val scope = first as Scope
        SendEmailUseCase(scope.get<LoginApi>(null, null),
            scope.get<RemoteConfigRepository>(null, null))
      }
      5 -> LoginMapper()
      // Branches 6 and 8 draw the same back icon tinted with the theme's onTertiary color.
      // MaterialTheme can only be read inside a composition, which the forwarded composer
      // provides.
      6 -> runComposable({
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "back",
            tint = MaterialTheme.colorScheme.onTertiary)
      }, first, second)
      // Branches 7, 9 and 10 show the same enter-code placeholder at 14 sp and weight 500. They
      // differ only in color: white, white at 0.7 alpha, and Color(0xFF2A2A2A).
      7 -> runComposable({
        Text(
            text = stringResource(R.string.enter_code_input_field_placeholder),
            style = VPNekoTypography.bodyMedium.copy(color = Color.White, fontSize = 14.sp, fontWeight = FontWeight(500)))
      }, first, second)
      8 -> runComposable({
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "back",
            tint = MaterialTheme.colorScheme.onTertiary)
      }, first, second)
      9 -> runComposable({
        Text(
            text = stringResource(R.string.enter_code_input_field_placeholder),
            style = VPNekoTypography.bodyMedium.copy(color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp, fontWeight = FontWeight(500)))
      }, first, second)
      10 -> runComposable({
        Text(
            text = stringResource(R.string.enter_code_input_field_placeholder),
            style = VPNekoTypography.bodyMedium.copy(color = Color(0xFF2A2A2A), fontSize = 14.sp, fontWeight = FontWeight(500)))
      }, first, second)
      11 -> {
        val scope = first as Scope
        CountryCacheDataSource(scope.get<DataStoreRepository>(null, null))
      }
      12 -> {
        val scope = first as Scope
        CountryServerDataSource(scope.get<MainApi>(null, null))
      }
      13 -> {
        val scope = first as Scope
        // The repository looks up both data sources by type, so the definitions from branches 11
        // and 12, or their counterparts in DI.kt, must be registered for this lookup to succeed.
        CountryRepository(scope.get<CountryCacheDataSource>(null, null),
            scope.get<CountryServerDataSource>(null, null),
            scope.get<DataStoreRepository>(null, null))
      }
      14 -> {
        val scope = first as Scope
        // ContextUtils here is the vpn.core type, not the AppContextUtils alias that the view
        // models and MainUseCase receive. The two are separate definitions in the scope.
        AwgUseCase(scope.get<VpnTunnelManager>(null, null),
            scope.get<ContextUtils>(null, null), scope.get<MainApi>(null, null),
            scope.get<DataStoreRepository>(null, null),
            scope.get<AuthFacadeImpl>(null, null), scope.get<ConfigMapper>(null, null),
            scope.get<RemoteConfigRepository>(null, null))
      }
      15 -> {
        val scope = first as Scope
        // CommonMainViewModel takes eleven dependencies. It is the only main view model here that
        // also receives ProductCapabilitiesImpl, which sits between AppContextUtils and
        // RemoteConfigRepository in the argument order.
        CommonMainViewModel(scope.get<MainNavigator>(null, null),
            scope.get<MainUseCase>(null, null), scope.get<GuestRoleUseCase>(null, null),
            scope.get<VpnTunnelManager>(null, null), scope.get<AppContextUtils>(null, null),
            scope.get<ProductCapabilitiesImpl>(null, null),
            scope.get<RemoteConfigRepository>(null, null),
            scope.get<PayFeatureDelegate>(null, null),
            scope.get<VlessConnectionCoordinator>(null, null),
            scope.get<VpnProtocolResolver>(null, null), scope.get<AwgUseCase>(null, null))
      }
      16 -> {
        val scope = first as Scope
        // Branches 16 and 17 build their view models from the same ten dependencies in the same
        // order, so a change to one constructor usually has to be mirrored in the other and in
        // DI.kt.
        VPNekoMainViewModel(scope.get<MainNavigator>(null, null),
            scope.get<MainUseCase>(null, null), scope.get<GuestRoleUseCase>(null, null),
            scope.get<VpnTunnelManager>(null, null), scope.get<AppContextUtils>(null, null),
            scope.get<RemoteConfigRepository>(null, null),
            scope.get<PayFeatureDelegate>(null, null),
            scope.get<VlessConnectionCoordinator>(null, null),
            scope.get<VpnProtocolResolver>(null, null), scope.get<AwgUseCase>(null, null))
      }
      17 -> {
        val scope = first as Scope
        PeremenMainViewModel(scope.get<MainNavigator>(null, null),
            scope.get<MainUseCase>(null, null), scope.get<GuestRoleUseCase>(null, null),
            scope.get<VpnTunnelManager>(null, null), scope.get<AppContextUtils>(null, null),
            scope.get<RemoteConfigRepository>(null, null),
            scope.get<PayFeatureDelegate>(null, null),
            scope.get<VlessConnectionCoordinator>(null, null),
            scope.get<VpnProtocolResolver>(null, null), scope.get<AwgUseCase>(null, null))
      }
      18 -> {
        val scope = first as Scope
        // MainApi is built from the same Endpoints and HttpClient pair as LoginApi in branch 3.
        MainApi(scope.get<Endpoints>(null, null), scope.get<HttpClient>(null, null))
      }
      19 -> MainMapper()
      20 -> AccountToDomainMapper()
      21 -> {
        val scope = first as Scope
        // MainUseCase takes eleven dependencies. Among them are CountryRepository, both mappers,
        // LanguageStore and the subscription-expiration notifications manager, so resolving it
        // also resolves the whole country chain.
        MainUseCase(scope.get<MainApi>(null, null), scope.get<DataStoreRepository>(null, null),
            scope.get<AuthFacadeImpl>(null, null), scope.get<AuthAccountMapper>(null, null),
            scope.get<MainMapper>(null, null), scope.get<AccountToDomainMapper>(null, null),
            scope.get<RemoteConfigRepository>(null, null),
            scope.get<CountryRepository>(null, null), scope.get<LanguageStore>(null, null),
            scope.get<AppContextUtils>(null, null),
            scope.get<SubscriptionExpirationNotificationsManagerImpl>(null, null))
      }
      22 -> {
        val scope = first as Scope
        // The ad loader needs an Android Context, which the scope must provide.
        RewardedAdLoader(scope.get<Context>(null, null))
      }
      // Branches 23, 24, 26 and 27 draw the close vector tinted Color(0xFF2A2A2A), at 14, 24, 32
      // and 32 dp. Branch 24 reads the vector and tint into locals first but renders the same way.
      // A null contentDescription leaves the icon unlabeled for accessibility services.
      23 -> runComposable({
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color(0xFF2A2A2A))
      }, first, second)
      24 -> runComposable({
        val vector = ImageVector.vectorResource(R.drawable.ic_close)
        val tint = Color(0xFF2A2A2A)
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint)
      }, first, second)
      25 -> runComposable({
        // Draws Material 3's default bottom-sheet drag handle with its default arguments.
        BottomSheetDefaults.DragHandle()
      }, first, second)
      26 -> runComposable({
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = Color(0xFF2A2A2A))
      }, first, second)
      27 -> runComposable({
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = Color(0xFF2A2A2A))
      }, first, second)
      28 -> runComposable({
        BottomPlaceholder()
      }, first, second)
      else -> {
        // Any classId not matched above reaches this branch, so an out-of-range id builds
        // Endpoints instead of failing. The base URL is passed as a bound property reference
        // rather than a value, so each later read returns the repository's value at that moment.
        val scope = first as Scope
        Endpoints(scope.get<BaseUrlRepositoryImpl>(null, null)::baseUrl)
      }
    }
  }
}

// Runs a composable lambda through its compiled (Composer, changed) form.
@Suppress("UNCHECKED_CAST")
private fun runComposable(content: @Composable () -> Unit, composer: Any?, changed: Any?): Any? =
    (content as (Any?, Any?) -> Any?)(composer, changed)
