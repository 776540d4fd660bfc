/*
 * Drives the main screen state. It builds an initial CommonMainState, then in init reads a
 * remote-config flag, loads account info, listens for subscription activation, and either loads
 * countries or pins the default country. Every update casts the current _uiState value to
 * CommonMainState, so initialState must keep returning that type. Account data sets the
 * subscription labels and the toggle, and some errors trigger navigation. tunnelManager is cast to
 * TunnelManager to stop the tunnel or its timer, and useCase.repo persists the country code and
 * proxy type index.
 */
package online.calsarex.client.android.main

import androidx.lifecycle.viewModelScope
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.share.product.config.ProductCapabilitiesImpl
import com.vpneko.client.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnProtocolResolver
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.domain.Status
import online.calsarex.client.android.main.presentation.base.BaseMainState
import online.calsarex.client.android.main.presentation.base.BaseMainViewModel
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.presentation.base.Subscription
import online.calsarex.client.android.main.presentation.model.CountryVO
import online.calsarex.client.android.navigation.AppUpdateDestination
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.util.ContextUtils
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/**
 * Only routeNavigator and payDelegate are exposed as properties; the other dependencies are handed
 * to BaseMainViewModel and used here through its members.
 */
class CommonMainViewModel(
    override val routeNavigator: RouteNavigator,
    useCase: MainUseCase,
    guestRoleUseCase: GuestRoleUseCase,
    tunnelManager: VpnTunnelManager,
    ctxUtils: ContextUtils,
    productCapabilities: ProductCapabilitiesImpl,
    remoteConfigRepository: RemoteConfigRepository,
    val payDelegate: PayFeatureDelegate,
    vlessCoordinator: VlessConnectionCoordinator,
    protocolResolver: VpnProtocolResolver,
    awgUseCase: AwgUseCase,
) : BaseMainViewModel(
    routeNavigator,
    useCase,
    guestRoleUseCase,
    tunnelManager,
    ctxUtils,
    remoteConfigRepository,
    vlessCoordinator,
    protocolResolver,
    awgUseCase,
) {

    /**
     * Starts optimistic (premium, toggle active, default country) until checkAccountInfo replaces
     * these values with server data.
     */
    override fun initialState(): BaseMainState =
        CommonMainState(
            connectionState = ConnectionState.DOWN,
            isToggleActive = true,
            userSubscription = Subscription.PREMIUM,
            email = "",
            vpnList = emptyList(),
            countryList = listOf(CountryVO.DEFAULT),
            selectedProxyTypeIndex = 0,
            selectedCountry = CountryVO.DEFAULT,
            shouldShowStubOnConnectScreen = false,
            isCountrySelectorEnabled = false,
            subscriptionLeftLabel = "",
            subscriptionExtensionButtonLabelRes = R.string.main_screen_subscription_extension_button_label,
            connectButtonStringRes = R.string.connect_button_sate_connect,
            statusLabel = "",
        )

    init {
        // Read once at construction, so a later change to this flag has no effect on an existing
        // view model.
        val isCountrySelectorEnabled = productCapabilities.remoteConfig.getBoolean("is_country_selector_enabled")
        _uiState.update {
            (it as CommonMainState).copy(isCountrySelectorEnabled = isCountrySelectorEnabled)
        }

        // These coroutines run concurrently, so the account and country updates may reach _uiState
        // in either order; each one copies only its own fields.
        viewModelScope.launch { checkAccountInfo() }

        // Each emission re-runs activation, so repeated signals repeat the account request and
        // label update.
        viewModelScope.launch { payDelegate.subscriptionActivated.collect { activateGPaySubscription() } }

        // With the selector enabled, the country list is fetched on IO; an error in getCountries
        // is swallowed, which leaves countryList at its single default entry.
        if (isCountrySelectorEnabled)
            viewModelScope.launch {
                val countryRepo = useCase.countryRepo
                flow { emit(countryRepo.getCountries()) }
                    .flowOn(Dispatchers.IO)
                    .catch { }
                    .collect { updateCountryList(it) }
            }
        else
            viewModelScope.launch {
                // With the selector disabled, the default is persisted before selecting it, so the
                // stored code and the UI never disagree.
                useCase.repo.saveSelectedCountryCode(CountryVO.DEFAULT.code)
                _uiState.update { (it as CommonMainState).selectCountry(CountryVO.DEFAULT) }
            }
    }

    override fun onStart(activity: SingleActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            // The check runs on the IO dispatcher, so it is skipped when the activity is already
            // destroyed or finishing by then.
            if (!activity.isDestroyed && !activity.isFinishing) payDelegate.lifecycleObserver.onStart(activity)
        }
    }

    /**
     * Stops the tunnel countdown before refreshing account info, then marks the user premium
     * regardless of whether the request succeeded.
     */
    private suspend fun activateGPaySubscription() {
        val tunnelManager = tunnelManager as TunnelManager
        tunnelManager.timer.cancel()
        // Sets the countdown flow to -1 directly, besides cancelling the timer.
        tunnelManager._countDownTimer.update { -1 }
        // On any non-success result the email shown becomes empty, but the other premium fields
        // are still set.
        val result = useCase.getAccountInfo()
        _uiState.update {
            (it as CommonMainState)
                .copy(subscriptionExtensionButtonLabelRes = R.string.main_screen_subscription_extension_button_label)
                .copy(userSubscription = Subscription.PREMIUM)
                .copy(
                    isToggleActive = true,
                    email = if (result is NetworkResult.Success) result.data.email else "",
                    subscriptionLeftLabel = ctxUtils.getStringWithNewContext(R.string.main_screen_gpay_subscription_is_active),
                    statusLabel = ctxUtils.getStringWithNewContext(R.string.status_paid),
                )
        }
    }

    /**
     * Failure results change nothing, and Error results only navigate, leaving the optimistic
     * initial state in place.
     */
    private suspend fun checkAccountInfo() {
        when (val result = useCase.getAccountInfo()) {
            is NetworkResult.Success -> {
                val data = result.data
                val paidUntil = data.paidUntil
                val status = data.status
                _uiState.update {
                    // Integer division truncates toward zero, so 2 hours past expiry gives
                    // -7200/86400 = 0, +1 = 1 > 0, and a non-trial user still sees the extension
                    // label. At -86400 seconds the result is 0 and the purchase label is shown.
                    val buttonLabelRes =
                        if (((paidUntil - System.currentTimeMillis() / 1000L) / 86400L).toInt() + 1 > 0 &&
                            status != Status.TRIAL
                        )
                            R.string.main_screen_subscription_extension_button_label
                        else
                            R.string.main_screen_subscription_purchase_button_label
                    (it as CommonMainState)
                        .copy(subscriptionExtensionButtonLabelRes = buttonLabelRes)
                        .copy(
                            userSubscription =
                                if (paidUntil - System.currentTimeMillis() / 1000L < 0L) Subscription.EXPIRED
                                else Subscription.PREMIUM
                        )
                }
                // A blocked account forces the tunnel down, and the following update also disables
                // the toggle.
                if (status == Status.BLOCKED) {
                    (tunnelManager as TunnelManager).setState(VpnTunnelState.DOWN, null)
                }
                _uiState.update {
                    val secondsLeft = paidUntil - System.currentTimeMillis() / 1000L
                    // For example, 90000 seconds left gives 90000/86400 = 1, +1 = 2, so the plural
                    // label shows 2 days.
                    val daysLeft = (secondsLeft / 86400L).toInt() + 1
                    val leftLabel =
                        when {
                            secondsLeft > 86400L ->
                                ctxUtils.getCachedLocaleContext().resources
                                    .getQuantityString(R.plurals.leftDaysLabel, daysLeft, daysLeft)
                            // From 0 up to exactly 86400 seconds the last-day text is shown
                            // instead of a day count.
                            secondsLeft >= 0L -> ctxUtils.getStringWithNewContext(R.string.subscription_last_day)
                            else -> ctxUtils.getStringWithNewContext(R.string.subscription_pay_tariff)
                        }
                    (it as CommonMainState).copy(
                        isToggleActive = status != Status.BLOCKED,
                        email = data.email,
                        subscriptionLeftLabel = leftLabel,
                        statusLabel = ctxUtils.getStringWithNewContext(status.labelRes),
                    )
                }
            }
            is NetworkResult.Error ->
                when (result.reason.ordinal) {
                    // Ordinal 0 passes the error message to the update screen, ordinal 7 opens key
                    // rebinding, and any other ordinal is ignored.
                    0 -> routeNavigator.navigateToRoute(AppUpdateDestination(result.message!!))
                    7 -> routeNavigator.navigateToRoute(KeyRebindGraph)
                }
            is NetworkResult.Failure -> Unit
        }
    }

    /**
     * Replaces the list first, then reselects the stored country if the new list still contains
     * it.
     */
    suspend fun updateCountryList(countries: List<CountryVO>) {
        _uiState.update { (it as CommonMainState).copy(countryList = countries) }
        val savedCode = useCase.repo.getSavedCountryCode()
        // A missing or unmatched saved code falls back to CountryVO.DEFAULT, and that code is
        // saved back.
        val selectedCountry = countries.firstOrNull { it.code == savedCode } ?: CountryVO.DEFAULT
        useCase.repo.saveSelectedCountryCode(selectedCountry.code)
        _uiState.update { (it as CommonMainState).selectCountry(selectedCountry) }
        // The saved country is no longer offered, so the running tunnel is stopped
        if (savedCode != selectedCountry.code) {
            (tunnelManager as TunnelManager).setState(VpnTunnelState.DOWN, null)
        }
    }

    /**
     * Bridges the base-class signature to the typed overload below, relying on the state being a
     * CommonMainState.
     */
    override suspend fun syncVpnListToggleIfSupported(state: BaseMainState): BaseMainState =
        syncVpnListToggleIfSupported(state as CommonMainState)

    suspend fun syncVpnListToggleIfSupported(state: CommonMainState): CommonMainState {
        val vpnListSnapshot = useCase.getVpnList()
        val selectedIndex = useCase.repo.getSelectedProxyTypeIndex()
        // An out-of-range stored index is reset to 0 and persisted. For example, index 3 with two
        // entries becomes 0, and an empty list (lastIndex -1) also resets to 0.
        val resetIndex =
            if (selectedIndex > vpnListSnapshot.lastIndex) {
                useCase.repo.saveSelectedProxyType(0)
                0
            } else {
                selectedIndex
            }
        return state.copy(vpnList = vpnListSnapshot, selectedProxyTypeIndex = resetIndex)
    }
}
