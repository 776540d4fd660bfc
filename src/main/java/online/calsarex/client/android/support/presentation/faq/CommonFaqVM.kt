/*
 * Holds the FAQ screen state and keeps it in step with the VPN tunnel. One coroutine loads the FAQ
 * link once, and another collects the tunnel manager's state for as long as the ViewModel lives.
 * Both write into the same MutableStateFlow through update, which copies only their own fields, so
 * neither wipes the other's data. Navigation requests are forwarded to the support navigator in
 * viewModelScope.
 */
package online.calsarex.client.android.support.presentation.faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.share.product.config.ProductCapabilitiesImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.changeserver.domain.ChangeServerUseCaseImpl
import awg.feature.changeserver.presentation.ChangeServerDestination
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.support.SupportUseCase
import online.calsarex.client.android.support.navigation.SupportDestination
import online.calsarex.client.android.support.navigation.SupportNavCommand
import online.calsarex.client.android.support.navigation.SupportTVDestination
import online.calsarex.client.android.support.navigation.SupportWebDestination
import online.calsarex.client.android.support.navigation.SupportNavigator
import online.calsarex.client.android.util.ContextUtils
import vpn.core.tunnel.VpnTunnelManager

class CommonFaqVM(
    val routeNavigator: SupportNavigator,
    private val supportUseCase: SupportUseCase,
    private val changeServerUseCase: ChangeServerUseCaseImpl,
    private val guestRoleUseCase: GuestRoleUseCase,
    private val productCapabilities: ProductCapabilitiesImpl,
    private val tunnelManager: VpnTunnelManager,
    private val contextUtils: ContextUtils
) : ViewModel() {

    /**
     * The state starts with an empty link, no tunnel lines and both buttons off until the
     * collectors fill them in.
     */
    private val _uiState = MutableStateFlow(
        value = CommonFaqScreenState(
            supportUrl = "",
            tunnelState = emptyList(),
            isSupportAvailable = false,
            isChangeServerAvailable = false
        )
    )
    
    val uiState: StateFlow<CommonFaqScreenState> = _uiState.asStateFlow()


    /**
     * Both launches run on Dispatchers.IO and are cancelled with viewModelScope when the ViewModel
     * is cleared.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            loadSupportUrl()
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Each tunnel emission rebuilds all four info lines with the fixed ids 0 to 3 and
            // re-reads both availability flags. A null host or config name prints as an empty
            // string, and an empty DNS list joins to nothing.
            tunnelManager.uiState.collect { tunnelState ->
                _uiState.update { state ->
                    state.copy(
                        tunnelState = listOf(
                            TunnelInfo(id = 0, text = "CurrentServer: ${tunnelState.connectedShortServerInfo?.host ?: ""}"),
                            TunnelInfo(id = 1, text = "CurrentDNS: ${tunnelState.dnsList.joinToString(separator = ",")}"),
                            TunnelInfo(id = 2, text = "Testing zapret: ${tunnelState.zapretConfigName.orEmpty()}"),
                            TunnelInfo(id = 3, text = "Testing xray: ${tunnelState.xrayConfigName.orEmpty()}")
                        ),
                        isSupportAvailable = supportUseCase.isSupportAvailable(),
                        isChangeServerAvailable = productCapabilities.canExposeServerSelectionUI.isTrue()
                    )
                }
            }
        }
    }

    /**
     * update changes only supportUrl, so anything the tunnel collector has written in the meantime
     * is kept.
     */
    private suspend fun loadSupportUrl() {
        val faqLink = guestRoleUseCase.getSupportFaqLink()
        _uiState.update { state -> state.copy(supportUrl = faqLink) }
    }

    /**
     * Returns the launched Job so callers can wait for the navigation or cancel it.
     */
    fun navigate(command: NavCommand): Job = viewModelScope.launch {
        routeNavigator.navigate(command)
    }

    /** FAQ buttons: change server, the support screen (its TV form on TV) or the FAQ web page. */
    fun onAction(action: SupportAction) {
        when (action) {
            SupportAction.OpenChangeServer -> navigate(SupportNavCommand.NavigateTo(ChangeServerDestination))
            SupportAction.OpenSupport -> navigate(
                SupportNavCommand.NavigateTo(if (contextUtils.isTv()) SupportTVDestination else SupportDestination)
            )
            SupportAction.OpenFaqPage -> navigate(SupportNavCommand.NavigateTo(SupportWebDestination(uiState.value.supportUrl)))
            SupportAction.BackAction -> navigate(NavCommand.Back)
        }
    }
}
