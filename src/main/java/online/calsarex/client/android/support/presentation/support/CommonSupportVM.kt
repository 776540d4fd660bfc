/*
 * Backs the common support screen: it gathers a support receipt and remote contact settings at
 * start-up, and it turns user actions into a dialog toggle, navigation, an email intent or a
 * browser link. Two child coroutines under one IO launch fill separate fields of the shared state
 * through update, so they may finish in either order. onAction runs on the caller's thread and
 * reads the current state value directly.
 */
package online.calsarex.client.android.support.presentation.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.share.RemoteConfigRepository
import awg.share.data_store.DataStoreRepository
import com.vpneko.client.android.R
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.support.SupportData
import online.calsarex.client.android.support.SupportUseCase
import online.calsarex.client.android.support.navigation.SupportNavigator
import vpn.core.ContextUtils

class CommonSupportVM(
    private val routeNavigator: SupportNavigator,
    private val useCase: SupportUseCase,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val dataStoreRepository: DataStoreRepository,
    private val contextUtils: ContextUtils
) : ViewModel() {

    /**
     * The state starts with every contact field empty and the dialog hidden; isLoading starts
     * false and is set false again when the config arrives.
     */
    private val _uiState = MutableStateFlow(
        value = CommonSupportScreenState(
            receipt = null,
            config = null,
            isLoading = false,
            isSupportDialogVisible = false,
            chatWootId = "",
            qrCode = "",
            emailUri = "",
            chatwoot = "",
            chatwootPayload = ""
        )
    )
    
    val uiState: StateFlow<CommonSupportScreenState> = _uiState.asStateFlow()


    init {
        viewModelScope.launch(Dispatchers.IO) {
            launch {
                // The stored support receipt is preferred. Only when it is null is the last ping
                // receipt tried, and a failed or null ping leaves receipt null.
                val supportReceipt = useCase.getSupportReceipt()
                var payload: String? = null
                if (supportReceipt == null) {
                    useCase.getLastPingReceipt().onSuccess { lastPingReceipt ->
                        payload = lastPingReceipt?.formatted()
                    }
                } else {
                    payload = supportReceipt.formatted()
                }
                _uiState.update { state -> state.copy(receipt = payload) }
            }
            launch {
                val config = remoteConfigRepository.getConfig()
                val chatWootId = dataStoreRepository.getChatWootId() ?: ""
                // A missing config or email gives an empty emailUri; for example, a support email
                // x becomes mailto:x.
                val emailUri = config?.supportEmail?.let { "mailto:$it" } ?: ""
                val qrCode = config?.supportQRCode ?: ""
                _uiState.update { state ->
                    state.copy(
                        config = config,
                        isLoading = false,
                        chatWootId = chatWootId,
                        emailUri = emailUri,
                        qrCode = qrCode
                    )
                }
            }
        }
    }

    /**
     * Builds a query-style string that starts with deviceId and adds email, clientIP, serverIP and
     * appReportId only when each is non-null, each prefixed with &. For example, with only
     * clientIP c present the result is deviceId=d&clientIP=c, and values are appended as they are,
     * with no URL encoding.
     */
    private suspend fun buildChatwootPayload(appReportId: String?): String {
        val email = useCase.getUserEmail()
        val info: SupportData = useCase.getSupportInfo()
        val sb = StringBuilder()
        sb.append("deviceId=").append(info.deviceId)
        if (email != null) {
            sb.append("&email=").append(email)
        }
        if (info.clientIP != null) {
            sb.append("&clientIP=").append(info.clientIP)
        }
        if (info.serverIP != null) {
            sb.append("&serverIP=").append(info.serverIP)
        }
        if (appReportId != null) {
            sb.append("&appReportId=").append(appReportId)
        }
        return sb.toString()
    }

    fun onAction(action: SupportAction) {
        val state = _uiState
        // Actions not matched by any branch fall through and do nothing.
        when {
            action == SupportAction.BackAction -> {
                // Back first closes the QR dialog if it is open, and it navigates back only when
                // the dialog was already closed.
                if (state.value.isSupportDialogVisible) {
                    state.update { it.copy(isSupportDialogVisible = false) }
                } else {
                    viewModelScope.launch {
                        routeNavigator.navigate(NavCommand.Back)
                    }
                }
            }
            action == SupportAction.OpenQRCode -> state.update {
                it.copy(isSupportDialogVisible = true)
            }
            action is SupportAction.OpenEmailClient -> {
                val emailUri = action.emailUri
                val appContext: Context = contextUtils.context
                // A SENDTO intent carries the mailto URI taken from the action, not from state.
                val intent = Intent(
                    "android.intent.action.SENDTO",
                    Objects.requireNonNull(Uri.parse(emailUri))
                ).addFlags(268435456)
                // If starting the activity throws for any reason, such as no email app handling
                // SENDTO, a short toast reports the missing email client instead of crashing.
                try {
                    appContext.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(appContext, R.string.error_missing_email_client, Toast.LENGTH_SHORT).show()
                }
            }
            action == SupportAction.OpenChatwoot -> {
                val value = state.value
                // The link is built as the chatwoot base, then a question mark, then
                // chatwootPayload, all read from the current state value.
                contextUtils.openLinkInBrowser(
                    value.chatwoot + "?" + value.chatwootPayload
                )
            }
        }
    }
}
