/*
 * Drives the payment screen. On creation it loads the account's web checkout link into UiState and
 * starts the success monitor. onAction routes each PaymentAction to navigation, a state update,
 * Play billing through PayFeatureDelegate, or a payment check. State lives in one MutableStateFlow
 * changed with copy, so each step touches only its own fields. Every payment check joins the start
 * job first, so no check runs before the monitor has started. Navigation goes out through
 * PaymentNavigator, which the screen observes.
 */
package online.calsarex.client.android.payment.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.analytics.AnalyticsTracker
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.share.RemoteConfigRepository
import com.vpneko.client.android.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.navigation.NavigateBack
import online.calsarex.client.android.navigation.SupportGraph
import online.calsarex.client.android.payment.domain.PaymentSuccessMonitor
import online.calsarex.client.android.payment.domain.UseCase
import online.calsarex.client.android.payment.navigation.PaymentNavigator
import online.calsarex.client.android.payment.navigation.WebViewDestination
import online.calsarex.client.android.util.ContextUtils
import vpn.base.presentation.VpnnEffect
import vpn.core.tunnel.VpnTunnelManager

/**
 * Payment: the web checkout link of the account, the Play tariffs and purchase, and the success
 * check that refreshes the account whenever the screen comes back or the user says they paid.
 */
class PaymentViewModel(
    val routeNavigator: PaymentNavigator,
    val ctxUtils: ContextUtils,
    private val contextUtils: vpn.core.ContextUtils,
    private val useCase: UseCase,
    private val guestRoleUseCase: GuestRoleUseCase,
    private val payDelegate: PayFeatureDelegate,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val tunnelManager: VpnTunnelManager,
    private val successMonitor: PaymentSuccessMonitor,
    private val analyticsTracker: AnalyticsTracker,
) : ViewModel() {

    /**
     * Starts in loading so the screen shows progress until the link fetch in init finishes.
     */
    private val _uiState = MutableStateFlow(UiState(isLoading = true))
    val uiStateFlow: StateFlow<UiState> = _uiState.asStateFlow()

    private val _effect = MutableSharedFlow<VpnnEffect>()
    val effect: SharedFlow<VpnnEffect> = _effect

    // The success check compares against the paid-until that start reads, so each check waits for it.
    private val started: Job

    init {
        started = viewModelScope.launch {
            val url = useCase.getPaymentLink()
            // The web checkout is offered beside Play only when the account has a link.
            _uiState.update { it.copy(url = url, isHybrid = url.isNotBlank(), isLoading = false) }
            // Runs only after the link is stored. Because checkPayment joins this job, a check
            // also waits for start to return.
            successMonitor.start()
        }
    }

    fun onAction(action: PaymentAction) {
        when (action) {
            // Reopening the screen and the user's claim to have paid trigger the same account
            // recheck.
            PaymentAction.ScreenOpened, PaymentAction.ConfirmPayment -> checkPayment()
            PaymentAction.Close -> routeNavigator.navigateToRoute(NavigateBack)
            PaymentAction.WebPaymentClosed -> {
                // The web view is closed first. The check then runs in its own coroutine and does
                // not block this call.
                routeNavigator.navigateToRoute(NavigateBack)
                checkPayment()
            }
            PaymentAction.Support -> routeNavigator.navigateToRoute(SupportGraph)
            // Uses whatever url is in state; before init finishes, this is still the UiState
            // default.
            PaymentAction.OtherPayment -> routeNavigator.navigateToRoute(WebViewDestination(_uiState.value.url))
            is PaymentAction.LoadTariffs -> loadTariffs(action.activity)
            is PaymentAction.SelectTariffGroup -> _uiState.update { it.copy(selectedTariffGroup = action.index) }
            is PaymentAction.SelectTariffCard -> _uiState.update { it.copy(selectedTariffCard = action.index) }
            is PaymentAction.Pay -> {
                // An out-of-range selection, such as index 0 with no tariffs loaded, returns
                // without starting a purchase.
                val card = _uiState.value.tariffCardList.getOrNull(_uiState.value.selectedTariffCard) ?: return
                payDelegate.payUseCase.pay(action.activity, action.activity.getBillingClient(), card)
            }
            is PaymentAction.Restore -> viewModelScope.launch {
                _uiState.update { it.copy(isLoading = true) }
                val purchase = payDelegate.getActivePurchase(action.activity.getBillingClient())
                _uiState.update { it.copy(isLoading = false) }
                // Only an active Play purchase restores; an unpaid answer leaves the screen open.
                if (purchase != null) {
                    payDelegate.onStart(action.activity)
                    routeNavigator.navigateToRoute(NavigateBack)
                }
            }
            // The code names no policy or rules link for this screen.
            PaymentAction.OpenPolicy, PaymentAction.OpenRules -> Unit
        }
    }

    private fun loadTariffs(activity: online.calsarex.client.android.SingleActivity) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // The remote config value is a comma list. For example, " a, ,b" splits to " a", " ",
            // "b", trims to "a", "", "b", and keeps only "a" and "b".
            val productIds = guestRoleUseCase.remoteConfig.remoteConfig.getString("gpay_product_ids")
                .split(',').map(String::trim).filter(String::isNotEmpty)
            val cards = payDelegate.payUseCase.getTariffs(activity.getBillingClient(), productIds)
            // Each new list resets the selection to its first card, so an index chosen in an
            // earlier list is not carried over.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    tariffBlockData = it.tariffBlockData.copy(title = ctxUtils.getStringWithNewContext(R.string.payment_tariffs_title)),
                    tariffCardList = cards,
                    selectedTariffCard = 0,
                )
            }
        }
    }

    // The account is fetched again; a paid-until that moved means the payment went through.
    private fun checkPayment() {
        viewModelScope.launch {
            // Waits for the link fetch and the monitor start in init, so the comparison has its
            // baseline.
            started.join()
            // Only a true result closes the screen; otherwise the screen stays open.
            if (successMonitor.check()) routeNavigator.navigateToRoute(NavigateBack)
        }
    }
}
