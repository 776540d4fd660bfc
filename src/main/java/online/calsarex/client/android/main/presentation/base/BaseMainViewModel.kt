/*
 * Shared view model for the main screen: it keeps the screen state in a state flow and sends
 * one-shot navigation and toast events through a shared flow. On creation it starts collecting the
 * tunnel's state, and user actions arrive through onAction. The connect button toggles the tunnel:
 * a running tunnel is stopped, and otherwise the resolved protocol picks either the use-case
 * connect with an access rule or the VLESS coordinator. Subclasses supply the initial state and
 * onStart, and may override the post-connect state hook.
 */
package online.calsarex.client.android.main.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.vpneko.client.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.tunnel.TunnelStateCollector
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnProtocol
import online.calsarex.client.android.core.VpnProtocolResolver
import online.calsarex.client.android.main.AwgUseCase
import online.calsarex.client.android.main.domain.LocalAccess
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.presentation.base.MainAction.NavigateToPayment
import online.calsarex.client.android.main.presentation.base.MainAction.NavigateToProfile
import online.calsarex.client.android.main.presentation.base.MainAction.OnConnectButtonClick
import online.calsarex.client.android.main.presentation.base.MainAction.OnStart
import online.calsarex.client.android.main.presentation.base.MainAction.OpenKeyBot
import online.calsarex.client.android.main.navigation.ExitDialogDestination
import online.calsarex.client.android.main.presentation.model.CountryVO
import online.calsarex.client.android.navigation.NavigateBack
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.navigation.TgBotDestination
import online.calsarex.client.android.navigation.TgChannelDestination
import online.calsarex.client.android.payment.navigation.PaymentDestination
import online.calsarex.client.android.profile.navigation.ProfileDestination
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.tunnel.VlessConnectionResult
import online.calsarex.client.android.util.ContextUtils
import vpn.base.navigation.VpnnDestinations
import vpn.core.tunnel.VpnTunnelManager
import vpn.demo.presentation.updateEvent

abstract class BaseMainViewModel(
    navigator: RouteNavigator,
    protected val useCase: MainUseCase,
    protected val guestRoleUseCase: GuestRoleUseCase,
    protected val tunnelManager: VpnTunnelManager,
    protected val ctxUtils: ContextUtils,
    protected val remoteConfig: RemoteConfigRepository,
    private val vlessConnection: VlessConnectionCoordinator,
    protected val vpnProtocolResolver: VpnProtocolResolver,
    protected val awgUseCase: AwgUseCase,
) : ViewModel() {
    /**
     * When this is non-null and no access is forced, a non-VLESS connect uses
     * LocalAccess.OVERRIDE_SERVER instead of RESPECT_SERVER.
     */
    var cachedGPaySubscription: Purchase? = null

    abstract val routeNavigator: RouteNavigator
    /**
     * Typed as BaseMainState so each subclass keeps its own fields; connection changes go through
     * setConnectionState.
     */
    val _uiState = MutableStateFlow<BaseMainState>(initialState())
    val uiState = _uiState.asStateFlow()

    /**
     * One-shot events with no replay: anything emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<Event>()
    val events = _events.asSharedFlow()

    init {
        // Collection runs for the view model's lifetime and is cancelled with viewModelScope.
        viewModelScope.launch { loadStartData() }
    }

    protected abstract fun initialState(): BaseMainState

    /**
     * Open so subclasses can handle more actions. Navigation goes through navigateTo, which waits
     * for login except on back.
     */
    open fun onAction(action: MainAction) {
        when (action) {
            is OnStart -> onStart(action.activity)
            is NavigateToPayment -> navigateTo(PaymentDestination)
            is ShowExitDialog -> navigateTo(ExitDialogDestination)
            is CloseExitDialog -> navigateTo(NavigateBack)
            is LogOut -> viewModelScope.launch {
                // The tunnel is stopped before logout, and only then is back navigation sent.
                tunnelManager.stop()
                guestRoleUseCase.logOut()
                _events.emit(Event.Navigate(NavigateBack))
            }
            is NavigateToProfile -> navigateTo(ProfileDestination)
            is OnConnectButtonClick -> onConnectButtonClick()
            is OpenTgChannel ->
                if (ctxUtils.isTv()) {
                    routeNavigator.navigateToRoute(
                        TgChannelDestination(
                            useCase.remoteConfig.tgChannel
                        )
                    )
                } else {
                    viewModelScope.launch { useCase.openTgChannel() }
                }

            is OpenKeyBot ->
                if (ctxUtils.isTv()) {
                    // Same TV split as the channel, with an empty second argument on both paths.
                    routeNavigator.navigateToRoute(TgBotDestination(useCase.remoteConfig.tgBot, ""))
                } else {
                    viewModelScope.launch {
                        useCase.openTgBot("")
                    }
                }
        }
    }

    protected abstract fun onStart(activity: SingleActivity)

    /**
     * Suspends while it collects the tunnel state, which is why init launches it in its own
     * coroutine.
     */
    private suspend fun loadStartData() {
        // The screen follows the tunnel's state.
        tunnelManager.tunnelState.collect(TunnelStateCollector(8, this))
    }

    /**
     * Hook called after a non-VLESS connect; the default returns the state unchanged.
     */
    protected open suspend fun syncVpnListToggleIfSupported(state: BaseMainState): BaseMainState = state

    /**
     * The country defaults to CountryVO.DEFAULT and access stays null, so the cached subscription
     * decides.
     */
    protected fun onConnectButtonClick(countryCode: String = CountryVO.DEFAULT.code) {
        onConnectButtonClick(null, countryCode)
    }

    /** [access] null: the server's rules, unless a Google Play purchase overrides them. */
    protected fun onConnectButtonClick(access: LocalAccess?, countryCode: String) {
        // Runs on the IO dispatcher and toggles: a running tunnel is stopped and CloseVpn is sent,
        // otherwise a connect is attempted.
        viewModelScope.launch(Dispatchers.IO) {
            if (tunnelManager.isRunning()) {
                tunnelManager.stop()
                _events.updateEvent(Event.CloseVpn)
            } else {
                connectResolvedProtocol(countryCode, access)
            }
        }
    }

    private suspend fun connectResolvedProtocol(countryCode: String, forcedAccess: LocalAccess?) {
        // VLESS ignores both countryCode and access. For any other protocol with access null, a
        // cached purchase gives OVERRIDE_SERVER and no purchase gives RESPECT_SERVER.
        if (vpnProtocolResolver.resolve() != VpnProtocol.VLESS) {
            // An active Google Play subscription takes precedence over the server-side access rules
            val access = forcedAccess
                ?: if (cachedGPaySubscription != null) LocalAccess.OVERRIDE_SERVER else LocalAccess.RESPECT_SERVER
            // A separate coroutine, so this method returns before the connect finishes.
            viewModelScope.launch(Dispatchers.IO) {
                useCase.connect(countryCode, access)
                // The hook's result replaces the whole state, read after the connect returns.
                _uiState.value = syncVpnListToggleIfSupported(_uiState.value)
            }
            return
        }
        connectVless()
    }

    protected suspend fun connectVless() {
        // TOGGLE is set before the coordinator call; Connected makes no further change here.
        _uiState.update { it.setConnectionState(ConnectionState.TOGGLE) }
        when (vlessConnection.connect()) {
            VlessConnectionResult.Connected -> Unit
            VlessConnectionResult.SubscriptionExpired -> {
                _uiState.update { it.setConnectionState(ConnectionState.DOWN) }
                // The state drops to DOWN and the user goes to payment, which still goes through
                // the login check in navigateTo.
                navigateTo(PaymentDestination)
            }

            VlessConnectionResult.Failed -> onConnectVpnFailure()
        }
    }

    protected fun navigateTo(destination: VpnnDestinations) {
        viewModelScope.launch {
            // Back passes straight through. Any other destination waits on awaitLogin, and if that
            // gives false it becomes a back navigation instead.
            val event = when {
                destination == NavigateBack -> Event.Navigate(destination)
                useCase.awaitLogin() -> Event.Navigate(destination)
                else -> Event.Navigate(NavigateBack)
            }
            _events.emit(event)
        }
    }

    /**
     * Failure path shared with the VLESS connect: the state resets to DOWN and a connection-failed
     * toast is raised.
     */
    protected suspend fun onConnectVpnFailure() {
        _uiState.update { it.setConnectionState(ConnectionState.DOWN) }
        _events.updateEvent(Event.Toast(R.string.error_vpn_connection_failed))
    }
}
