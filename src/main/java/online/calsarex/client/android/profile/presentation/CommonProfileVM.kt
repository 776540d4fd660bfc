/*
 * Drives the profile screen: one `MutableStateFlow` of `CommonProfileScreenState` is the only
 * screen state, and every handler changes it through `update`. `onAction` sends UI actions to
 * navigation, dialog flags, logout or protocol switching. `loadUserData` runs on start and reads
 * the protocol flag, the saved mode and any Play Billing purchase, then fills the profile through
 * one of three paths: guest, purchase, or the server account lookup. Protocol switching is
 * two-step when a tunnel is up: `selectProtocolMode` parks the mode in `protocolChangeConfirm`,
 * and `confirmProtocolChange` stops the tunnel and saves it.
 */
package online.calsarex.client.android.profile.presentation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.share.data_store.DataStoreRepository
import awg.share.data_store.models.ProtocolMode
import awg.share.product.config.ProductCapabilitiesImpl
import com.android.billingclient.api.Purchase
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnProtocol
import online.calsarex.client.android.core.VpnProtocolResolver
import online.calsarex.client.android.main.domain.AccountInfoModel
import online.calsarex.client.android.main.domain.AccountStatus
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.domain.Status
import online.calsarex.client.android.login.LoginNavCommand
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.profile.Logout
import online.calsarex.client.android.profile.ProfileAction
import online.calsarex.client.android.profile.ProfileMenuAction
import online.calsarex.client.android.profile.ProfileMenuItemsProvider
import online.calsarex.client.android.profile.Support
import online.calsarex.client.android.profile.domain.GetReferralProgramUseCase
import online.calsarex.client.android.profile.domain.ProfileDataMapper
import online.calsarex.client.android.profile.domain.SubscriptionDataMapper
import online.calsarex.client.android.profile.domain.SubscriptionStatus
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import com.vpneko.client.android.BuildConfig
import vpn.core.ContextUtils
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/**
 * Dependencies come in through the constructor; `routeNavigator` is the only public one, and
 * `getReferralProgramUseCase` is a plain parameter, not a property.
 */
class CommonProfileVM(
    val routeNavigator: ProfileNavigator,
    private val tunnelManager: VpnTunnelManager,
    private val mainUseCase: MainUseCase,
    private val guestRoleUseCase: GuestRoleUseCase,
    private val productCapabilities: ProductCapabilitiesImpl,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val profileMenuItemsProvider: ProfileMenuItemsProvider,
    private val profileDataMapper: ProfileDataMapper,
    private val subscriptionDataMapper: SubscriptionDataMapper,
    getReferralProgramUseCase: GetReferralProgramUseCase,
    private val contextUtils: ContextUtils,
    private val payDelegate: PayFeatureDelegate,
    private val dataStoreRepository: DataStoreRepository,
    private val vlessConnection: VlessConnectionCoordinator,
    private val vpnProtocolResolver: VpnProtocolResolver,
) : ViewModel() {

    /**
     * The protocol selector starts off with mode AUTO; `loadUserData` overwrites both once remote
     * config and the data store have been read.
     */
    private val _uiState = MutableStateFlow(
        CommonProfileScreenState(
            isProtocolSelectorEnabled = false,
            selectedProtocolMode = ProtocolMode.AUTO,
            appVersionLabel = BuildConfig.VERSION_NAME,
        ),
    )
    val uiState = _uiState.asStateFlow()

    /**
     * Filled on every `loadUserData`; when non-null, the content comes from the purchase path
     * instead of the account lookup.
     */
    private var cachedGPaySubscription: Purchase? = null

    /**
     * The reset runs as a coroutine on `viewModelScope`, so it lands after construction rather
     * than inside it.
     */
    init {
        viewModelScope.launch {
            _uiState.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * Several action types from `ProfileAction`, `CommonProfileAction` and
     * `CommonProfileScreenEvent` map to the same handler, so either family of events drives
     * identical behaviour.
     */
    fun onAction(action: ProfileAction) {
        when (action) {
            is ProfileAction.OnStart -> loadUserData(action.activity)
            is CommonProfileAction.Retry -> viewModelScope.launch {
                // Only the account lookup can fail, so a retry repeats just that step.
                _uiState.update { it.copy(isLoading = true, error = false) }
                // Retry does not re-read the protocol flag or the purchase, so a purchase found on
                // start is not rechecked here.
                loadAccountInfo()
            }
            is ProfileAction.OnLoginItemClick, CommonProfileAction.Login, CommonProfileScreenEvent.OpenQuickLogin ->
                navigate(LoginNavCommand.NavToMain.EMAIL_INSTANCE)
            is ProfileAction.OpenPayment, ProfileAction.LoginAsGuest, CommonProfileAction.RenewSubscription,
            CommonProfileAction.TransferSubscription, CommonProfileScreenEvent.OpenPayment,
            CommonProfileScreenEvent.OpenPaymentAsGuest -> navigate(LoginNavCommand.NavToMain.PAYMENT_INSTANCE)
            is ProfileAction.BackAction, CommonProfileAction.Back -> navigate(NavCommand.Back)
            is ProfileAction.OpenTelegram, CommonProfileAction.OpenTelegram ->
                navigate(NavCommand.OpenTgChannel(remoteConfigRepository.tgChannel))
            is CommonProfileAction.MenuItemClicked -> onMenuItemClick(action.action)
            is CommonProfileScreenEvent.OnMenuItemClicked -> onMenuItemClick(action.action)
            is CommonProfileAction.SelectProtocol -> selectProtocolMode(action.mode)
            is CommonProfileScreenEvent.OnProtocolModeSelected -> selectProtocolMode(action.mode)
            is ProfileAction.ConfirmProtocolChange, CommonProfileAction.ConfirmProtocolChange -> confirmProtocolChange()
            is CommonProfileAction.DismissProtocolChange -> _uiState.update { it.copy(protocolChangeConfirm = null) }
            is ProfileAction.LogoutDialogSkipped, CommonProfileAction.DismissLogout ->
                _uiState.update { it.copy(showLogoutDialog = false) }
            is ProfileAction.LogoutConfirmed, CommonProfileAction.ConfirmLogout -> viewModelScope.launch {
                // The dialog is closed first, and navigation waits until the suspending logout
                // returns.
                _uiState.update { it.copy(showLogoutDialog = false) }
                mainUseCase.logout()
                navigate(LoginNavCommand.NavToMain.EMAIL_INSTANCE)
            }
            // OpenExternalLink: the screen builds it but never sends it.
            else -> Unit
        }
    }

    /**
     * Logout only opens the confirmation dialog; the logout itself happens on a `LogoutConfirmed`
     * or `ConfirmLogout` action.
     */
    private fun onMenuItemClick(action: ProfileMenuAction) {
        when (action) {
            Support -> navigate(NavCommand.NavigateToSupportFaqScreen)
            Logout -> _uiState.update { it.copy(showLogoutDialog = true) }
        }
    }

    /**
     * Ends a tracked press: it emits `Release` when `release` is true, otherwise `Cancel`, for the
     * stored press. It then clears `pressState` so a repeat call emits nothing. A null press does
     * nothing, and a null source still clears the press.
     */
    fun releasePress(
        pressState: MutableState<PressInteraction.Press?>,
        release: Boolean,
        interactionSource: MutableInteractionSource?,
    ) {
        viewModelScope.launch {
            pressState.value?.let {
                interactionSource?.emit(if (release) PressInteraction.Release(it) else PressInteraction.Cancel(it))
                pressState.value = null
            }
        }
    }

    /**
     * The order matters: protocol state and the purchase are set before content is chosen, and
     * guest mode wins over a purchase, which wins over the account lookup.
     */
    fun loadUserData(activity: SingleActivity) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val protocolSelectorEnabled = productCapabilities.remoteConfig.getBoolean("is_vpn_protocol_selector_enabled")
            // With the selector disabled, the saved mode is ignored and AWG is shown.
            val savedMode = if (protocolSelectorEnabled) dataStoreRepository.getVpnProtocolMode() else ProtocolMode.AWG
            _uiState.update { it.copy(selectedProtocolMode = savedMode, isProtocolSelectorEnabled = protocolSelectorEnabled) }
            // The billing query runs even for guests, but its result is only used when guest mode
            // is off.
            cachedGPaySubscription = payDelegate.getActivePurchase(activity.getBillingClient())

            // Guest content uses zero trial days, an empty expiry date and a hidden guest CTA.
            // Menu items fall back to an empty list if the provider has no GUEST entry.
            if (guestRoleUseCase.isGuestMode()) {
                _uiState.update {
                    it.setResolvedContent(
                        profile = profileDataMapper.getProfileData(SubscriptionStatus.GUEST, null),
                        subscription = subscriptionDataMapper.getSubscriptionData(
                            status = SubscriptionStatus.GUEST,
                            trialPeriodLeft = 0,
                            expiredDate = "",
                            isGuestCTAVisible = false,
                        ),
                        menuItems = profileMenuItemsProvider.getMenuItems()[SubscriptionStatus.GUEST]
                            ?: emptyList(),
                    )
                }

                // Only this path clears `isLoading` explicitly.
                _uiState.update { it.copy(isLoading = false) }
                return@launch
            }
            // With an active purchase, the server status is not used for the subscription; the
            // purchase path still calls the server, but only for the email.
            if (cachedGPaySubscription != null) {
                handleGPaySubscription()
                return@launch
            }

            loadAccountInfo()
        }
    }

    private suspend fun loadAccountInfo() {
        // On success, `daysLeft` is one more than the whole days left, truncated toward zero. With
        // 2 days 3 hours left, 183600/86400 = 2, giving 3. At 10 hours past expiry, -36000/86400 =
        // 0, giving 1. At 30 hours past, the result is -1+1 = 0.
        when (val accountResult = mainUseCase.getAccountInfo()) {
            is NetworkResult.Success<AccountInfoModel> -> {
                // A blocked account is shown as expired.
                val subscriptionStatus = when (accountResult.data.status) {
                    Status.TRIAL -> SubscriptionStatus.TRIAL
                    Status.PAID -> SubscriptionStatus.PREMIUM
                    Status.BLOCKED -> SubscriptionStatus.EXPIRED
                }
                // paidUntil is in epoch seconds; the current day counts as one
                val daysLeft =
                    1 + ((accountResult.data.paidUntil - (System.currentTimeMillis() / 1000L)) / 86400L).toInt()
                // The ISO offset string is formatted in its own offset, not converted to the
                // device zone; the pattern uses default-locale month names. A null date yields "",
                // and a string `OffsetDateTime.parse` cannot read throws out of this coroutine.
                val paidUntilDate =
                    accountResult.data.paidUntilDate?.let {
                        OffsetDateTime.parse(it).format(
                            DateTimeFormatter.ofPattern(
                                "d MMM yyyy, HH:mm",
                                Locale.getDefault(),
                            ),
                        )
                    } ?: ""
                // Remote config decides whether the subscription block offers the guest-login CTA.
                val isGuestCTAVisible =
                    productCapabilities.remoteConfig.getBoolean("guest_login_from_profile")

                _uiState.update {
                    it.setResolvedContent(
                        profile = profileDataMapper.getProfileData(
                            status = subscriptionStatus,
                            email = accountResult.data.email,
                        ),
                        subscription = subscriptionDataMapper.getSubscriptionData(
                            status = subscriptionStatus,
                            trialPeriodLeft = daysLeft,
                            expiredDate = paidUntilDate,
                            isGuestCTAVisible = isGuestCTAVisible,
                        ),
                        menuItems = profileMenuItemsProvider.getMenuItems()[subscriptionStatus]
                            ?: emptyList(),
                    )
                }
            }

            is NetworkResult.Failure -> {
                // Failure and Error are handled the same way: content is cleared and `error` is
                // set, which is the state `Retry` recovers from.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = true,
                        profile = null,
                        subscription = null,
                        menuItems = emptyList(),
                    )
                }
            }

            is NetworkResult.Error -> {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = true,
                        profile = null,
                        subscription = null,
                        menuItems = emptyList(),
                    )
                }
            }
        }
    }

    /**
     * Any non-success from the account lookup just leaves the email null; this path never sets
     * `error`. Trial days are 0 and the expiry date is empty because the purchase carries neither
     * here.
     */
    private suspend fun handleGPaySubscription() {
        val status = SubscriptionStatus.GPAY

        val subscription = mainUseCase.getAccountInfo()

        val email =
            when (subscription) {
                is NetworkResult.Success<AccountInfoModel> -> subscription.data.email
                else -> null
            }

        val isGuestCTAVisible =
            productCapabilities.remoteConfig.getBoolean("guest_login_from_profile")
        _uiState.update {
            it.setResolvedContent(
                profile = profileDataMapper.getProfileData(
                    status = status,
                    email = email,
                ),
                subscription = subscriptionDataMapper.getSubscriptionData(
                    status = status,
                    trialPeriodLeft = 0,
                    expiredDate = "",
                    isGuestCTAVisible = isGuestCTAVisible,
                ),
                menuItems = profileMenuItemsProvider.getMenuItems()[status] ?: emptyList(),
            )
        }
    }

    /**
     * Fire-and-forget: the call returns at once, and navigation happens inside `viewModelScope`.
     */
    fun navigate(command: NavCommand) {
        viewModelScope.launch { routeNavigator.navigate(command) }
    }

    /**
     * Picks a new mode only when the selector is enabled and the mode differs from the current
     * one; otherwise the call is ignored.
     */
    fun selectProtocolMode(mode: ProtocolMode) {
        viewModelScope.launch {
            if (!_uiState.value.isProtocolSelectorEnabled) return@launch
            if (mode == _uiState.value.selectedProtocolMode) return@launch

            val activeProtocol = when {
                // VLESS is checked before AWG, so if both report UP, the active protocol is taken
                // as VLESS.
                vlessConnection.vlessBackend.tunnelState.value == VpnTunnelState.UP -> VpnProtocol.VLESS
                (tunnelManager as TunnelManager).tunnelState.value == VpnTunnelState.UP -> VpnProtocol.AWG
                else -> null
            }

            // Switching away from a running tunnel's protocol needs user confirmation
            val needsConfirm = activeProtocol != null &&
                vpnProtocolResolver.resolve(mode) != activeProtocol

            // For example, with AWG up, a mode that resolves to VLESS waits for confirmation,
            // while one resolving to AWG is applied directly. With no tunnel up, any mode is
            // applied directly.
            if (needsConfirm) {
                // The pending mode stays here until `ConfirmProtocolChange` applies it or
                // `DismissProtocolChange` clears it.
                _uiState.update { it.copy(protocolChangeConfirm = mode) }
            } else {
                applyProtocolMode(mode)
            }
        }
    }

    /**
     * Does nothing when no mode is pending. The tunnel state is read again because it may have
     * changed since the selection.
     */
    fun confirmProtocolChange() {
        viewModelScope.launch {
            val pendingMode = _uiState.value.protocolChangeConfirm ?: return@launch

            val activeProtocol = when {
                vlessConnection.vlessBackend.tunnelState.value == VpnTunnelState.UP -> VpnProtocol.VLESS
                (tunnelManager as TunnelManager).tunnelState.value == VpnTunnelState.UP -> VpnProtocol.AWG
                else -> null
            }

            when (activeProtocol) {
                // Only the tunnel found UP is brought down; the new protocol is saved but not
                // started here.
                VpnProtocol.AWG -> (tunnelManager as TunnelManager).setState(VpnTunnelState.DOWN, null)
                VpnProtocol.VLESS -> vlessConnection.vlessBackend.setState(VpnTunnelState.DOWN, null)
                null -> Unit
            }

            applyProtocolMode(pendingMode)
        }
    }

    /**
     * The mode is saved to the data store before the state is updated, and the pending
     * confirmation is cleared in the same update.
     */
    private suspend fun applyProtocolMode(mode: ProtocolMode) {
        dataStoreRepository.saveVpnProtocolMode(mode)
        _uiState.update { it.copy(selectedProtocolMode = mode, protocolChangeConfirm = null) }
    }
}
