/*
 * Runs the main screen for this app flavor on top of BaseMainViewModel, keeping a
 * VPNekoMainScreenState in _uiState. Guests can only connect after a rewarded ad. A connect click
 * loads the ad, the load listener puts the ad into state, and the later Reward action starts the
 * connection. The init block shows the policy sheet when policy info exists, then turns the
 * tunnel's countdown into a bottom-bar timer. onStart starts the payment delegate and then loads
 * account info, which sets the subscription status and can stop a blocked user's tunnel. Every
 * state update casts to VPNekoMainScreenState, which relies on initialState returning that type.
 */
package online.calsarex.client.android.main.vpneko

import androidx.lifecycle.viewModelScope
import awg.feature.payment.presentation.PayFeatureDelegate
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnProtocolResolver
import online.calsarex.client.android.main.AwgUseCase
import online.calsarex.client.android.main.domain.AccountInfoModel
import online.calsarex.client.android.main.domain.LocalAccess
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.domain.Status
import online.calsarex.client.android.main.presentation.base.BaseMainState
import online.calsarex.client.android.main.presentation.base.BaseMainViewModel
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.main.presentation.model.AdWrapperVO
import online.calsarex.client.android.main.presentation.model.CountryVO
import online.calsarex.client.android.navigation.AppUpdateDestination
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.onboarding.showFallbackAd
import online.calsarex.client.android.profile.navigation.ProfileDestination
import online.calsarex.client.android.support.navigation.SupportDisconnectWarningDestination
import online.calsarex.client.android.support.navigation.SupportFeatureDestination
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.util.ContextUtils
import org.koin.java.KoinJavaComponent
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/**
 * Most dependencies are passed straight to the base class. The body casts tunnelManager to
 * TunnelManager wherever it needs tunnel state, setState or the countdown, so the injected
 * VpnTunnelManager must be that concrete type.
 */
class VPNekoMainViewModel(
    override val routeNavigator: RouteNavigator,
    useCase: MainUseCase,
    getRoleUseCase: GuestRoleUseCase,
    tunnelManager: VpnTunnelManager,
    contextUtils: ContextUtils,
    remoteConfigRepository: RemoteConfigRepository,
    val payDelegate: PayFeatureDelegate,
    connectionCoordinator: VlessConnectionCoordinator,
    protocolResolver: VpnProtocolResolver,
    awgUseCase: AwgUseCase,
) : BaseMainViewModel(
    navigator = routeNavigator,
    useCase = useCase,
    guestRoleUseCase = getRoleUseCase,
    tunnelManager = tunnelManager,
    ctxUtils = contextUtils,
    remoteConfig = remoteConfigRepository,
    vlessConnection = connectionCoordinator,
    vpnProtocolResolver = protocolResolver,
    awgUseCase = awgUseCase,
) {

    /**
     * Read once when the view model is built and reused for every AdRequest; a remote config
     * change after that is not picked up.
     */
    private val adUnitId = remoteConfigRepository.remoteConfig.getString("yandex_ad_identifier")
    /**
     * Koin's inject returns a Lazy, so the loader is resolved on the first guest connect click
     * rather than at construction.
     */
    private val adLoader: RewardedAdLoader by KoinJavaComponent.inject(RewardedAdLoader::class.java)

    /**
     * Lazy, so useCase.fallbackAd is read on first access and that value is kept for the view
     * model's life.
     */
    internal val fallbackAd by lazy {
        useCase.fallbackAd
    }

    /**
     * One listener object, created on first use and shared by every loadAd call, so each callback
     * writes into the same _uiState.
     */
    private val adListener by lazy {
        object : RewardedAdLoadListener {
            /**
             * Clears the spinner and stores the ad in state; the connection itself waits for the
             * Reward action.
             */
            override fun onAdLoaded(rewarded: RewardedAd) {
                _uiState.update {
                    (it as VPNekoMainScreenState).copy(
                        loadingAd = false,
                        adWrapper = AdWrapperVO(rewardedAd = rewarded),
                    )
                }
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                _uiState.update {
                    (it as VPNekoMainScreenState).copy(
                        loadingAd = false,
                    )
                }
                // No rewarded ad: the full-screen fallback ad stands in for it.
                showFallbackAd()
            }
        }
    }

    /**
     * Starts as GUEST with no subscription data, so a connect click before loadUserData succeeds
     * takes the rewarded-ad path.
     */
    override fun initialState(): BaseMainState = VPNekoMainScreenState(
        connectionState = ConnectionState.DOWN,
        appVersionLabel = "",
        isConnectButtonEnabled = true,
        subscriptionDataLoaded = false,
        subscriptionDaysLeft = 0,
        subscriptionExpireDateLabel = "",
        subscriptionStatus = VPNekoMainScreenState.SubscriptionStatus.GUEST,
        showAdsBottomBar = false,
        adsTimer = "",
        loadingAd = false,
        adWrapper = null,
        isPolicyBottomSheetVisible = false,
        privacyPolicyAgreementSheetMessage = "",
        termsLink = "",
        privacyPolicyLink = "",
    )

    override fun onAction(action: MainAction) {
        when (action) {
            MainAction.NavigateToProfile -> {
                routeNavigator.navigateToRoute(
                    destination = ProfileDestination,
                )
            }
            // While the tunnel is UP the user goes to a disconnect warning first; in any other
            // state the support screen opens directly.
            MainAction.NavigateToSupport -> {
                navigateTo(
                    destination =
                        if ((tunnelManager as TunnelManager).tunnelState.value == VpnTunnelState.UP) {
                            SupportDisconnectWarningDestination
                        } else {
                            SupportFeatureDestination
                        },
                )
            }
            MainAction.OnConnectButtonClick -> {
                // Guests have to watch a rewarded ad before connecting
                if ((uiState.value as VPNekoMainScreenState).subscriptionStatus ==
                    VPNekoMainScreenState.SubscriptionStatus.GUEST
                ) {
                    val manager = tunnelManager as TunnelManager
                    // For guests the same button toggles the tunnel: a DOWN tunnel loads an ad,
                    // and any other tunnel state is forced DOWN with no ad.
                    if (manager.tunnelState.value == VpnTunnelState.DOWN) {
                        val adRequest = AdRequest.Builder(adUnitId).build()
                        // loadingAd is set before the request, and both listener callbacks set it
                        // back to false.
                        _uiState.update {
                            (it as VPNekoMainScreenState).copy(
                                loadingAd = true
                            )
                        }
                        adLoader.loadAd(adRequest, adListener)
                    } else {
                        manager.setState(VpnTunnelState.DOWN, null)
                    }
                } else {
                    // TRIAL, PREMIUM and EXPIRED users skip the ad and use the base class connect
                    // logic.
                    onConnectButtonClick()
                }
            }
            is MainAction.Reward -> {
                // Clearing adWrapper first drops the shown ad from state, so it is not offered
                // again.
                _uiState.update {
                    (it as VPNekoMainScreenState).copy(
                        adWrapper = null,
                    )
                }
                val code = CountryVO.DEFAULT.code
                // Connects with LocalAccess.OVERRIDE_SERVER and the default country code, on the
                // IO dispatcher.
                viewModelScope.launch(Dispatchers.IO) {
                    onConnectButtonClick(LocalAccess.OVERRIDE_SERVER, code)
                }
            }

            MainAction.AcceptPolicies -> {
                // The sheet is hidden in state before the acceptance is saved, so the UI does not
                // wait on the repository call.
                viewModelScope.launch {
                    _uiState.update {
                        (it as VPNekoMainScreenState).copy(
                            isPolicyBottomSheetVisible = false
                        )
                    }
                    useCase
                        .repo
                        .setUserAcceptPolicies()
                }
            }

            else -> {
                super.onAction(action)
            }
        }
    }

    init {
        // Makes sure the timer bar is hidden until the countdown collector below sets it.
        _uiState.update {
            (it as VPNekoMainScreenState).copy(
                showAdsBottomBar = false,
            )
        }
        // The steps run in order: the policy lookup finishes before collection starts. collect
        // then suspends for the rest of viewModelScope, so code placed after it in this coroutine
        // would never run.
        viewModelScope.launch {
            useCase.getPoliciesDialogInfo()?.let { model ->
                _uiState.update {
                    (it as VPNekoMainScreenState).copy(
                        isPolicyBottomSheetVisible = true,
                        privacyPolicyAgreementSheetMessage = model.message,
                        termsLink = model.termsLink,
                        privacyPolicyLink = model.privacyPolicyLink
                    )
                }
            }
            (tunnelManager as TunnelManager).countDownTimer.collect { time ->
                // Only positive seconds show the guest's free-time bar; -1 means no countdown.
                val seconds = time ?: -1
                // For example, 125 seconds gives "02:05" with the bar shown. 0 or null gives an
                // empty label with the bar hidden.
                _uiState.update {
                    (it as VPNekoMainScreenState).copy(
                        showAdsBottomBar = seconds > 0,
                        adsTimer = if (seconds > 0) "%02d:%02d".format(seconds / 60, seconds % 60) else "",
                    )
                }
            }
        }
    }

    /**
     * Maps the account response into subscription fields on success and turns known error reasons
     * into navigation. Failure results leave the state unchanged.
     */
    private suspend fun loadUserData() {
        when (val result = useCase.getAccountInfo()) {
            is NetworkResult.Success -> {
                val data: AccountInfoModel = result.data
                _uiState.update {
                    val state = it as VPNekoMainScreenState
                    val status = data.status
                    // Days left until the paid period ends, counting the current day
                    val daysLeft = ((data.paidUntil - System.currentTimeMillis() / 1000L) / 86400L).toInt() + 1
                    // A null paidUntilDate gives an empty label. Otherwise the offset timestamp is
                    // formatted as day, short month, year and 24-hour time in the device locale.
                    val paidUntilText = data.paidUntilDate?.let { date ->
                        OffsetDateTime.parse(date)
                            .format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.getDefault()))
                    } ?: ""
                    // Integer division rounds toward zero. With 1.5 days left, 129600 / 86400 = 1,
                    // plus 1 gives 2. Half a day past the end gives 0 + 1 = 1, so the user is not
                    // yet EXPIRED. Two days past gives -2 + 1 = -1, so EXPIRED. BLOCKED is always
                    // EXPIRED, and statuses other than PAID or TRIAL stay GUEST.
                    val subscriptionStatus =
                        if (daysLeft >= 0 && status != Status.BLOCKED) {
                            when (status) {
                                Status.PAID -> VPNekoMainScreenState.SubscriptionStatus.PREMIUM
                                Status.TRIAL -> VPNekoMainScreenState.SubscriptionStatus.TRIAL
                                else -> VPNekoMainScreenState.SubscriptionStatus.GUEST
                            }
                        } else {
                            VPNekoMainScreenState.SubscriptionStatus.EXPIRED
                        }
                    // subscriptionDataLoaded becomes true only on success. Only BLOCKED disables
                    // the connect button.
                    state.copy(
                        isConnectButtonEnabled = status != Status.BLOCKED,
                        subscriptionDataLoaded = true,
                        subscriptionDaysLeft = daysLeft,
                        subscriptionExpireDateLabel = paidUntilText,
                        subscriptionStatus = subscriptionStatus,
                    )
                }
                // A blocked account also has its running tunnel taken down, not just its button
                // disabled.
                if (data.status == Status.BLOCKED) {
                    (tunnelManager as TunnelManager).setState(VpnTunnelState.DOWN, null)
                }
            }

            is NetworkResult.Error -> {
                // Ordinal 0 requires an app update, ordinal 7 requires rebinding the key
                when (result.reason.ordinal) {
                    // The error message is force-unwrapped and passed to the update screen. Other
                    // reason ordinals are ignored.
                    0 -> routeNavigator.navigateToRoute(AppUpdateDestination(result.message!!))
                    7 -> routeNavigator.navigateToRoute(KeyRebindGraph)
                    else -> {}
                }
            }

            is NetworkResult.Failure -> {}
        }
    }

    /**
     * Runs on every onStart, so account data refreshes each time. Inside the IO coroutine the
     * payment delegate's onStart finishes before the account request begins.
     */
    override fun onStart(activity: SingleActivity) {
        viewModelScope
            .launch(Dispatchers.IO) {
                payDelegate.onStart(activity)
                loadUserData()
            }
    }
}
