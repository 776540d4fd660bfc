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
    val routeNavigator: SupportNavigator,
    private val useCase: SupportUseCase,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val dataStoreRepository: DataStoreRepository,
    private val contextUtils: ContextUtils
) : ViewModel() {

    /**
     * The state starts with every contact field empty and the dialog hidden; isLoading starts
     * true and is set false when the config arrives.
     */
    private val _uiState = MutableStateFlow(
        value = CommonSupportScreenState(
            code = null,
            debugData = null,
            supportEmail = "",
            isLoading = true,
            isSupportDialogVisible = false,
            deviceId = "",
            bot = "",
            emailUri = "",
            chatwoot = "",
            chatwootPayload = ""
        )
    )
    
    val uiState: StateFlow<CommonSupportScreenState> = _uiState.asStateFlow()


    init {
        viewModelScope.launch(Dispatchers.IO) {
            launch {
                // The stored support receipt is preferred and shown as the code. Only when it is
                // null is the last ping receipt tried, shown as debug data; a failed or null ping
                // leaves both null.
                val supportReceipt = useCase.getSupportReceipt()
                var code: String? = null
                var debugData: String? = null
                if (supportReceipt == null) {
                    useCase.getLastPingReceipt().onSuccess { lastPingReceipt ->
                        debugData = lastPingReceipt?.formatted()
                    }
                } else {
                    code = supportReceipt.formatted()
                }
                _uiState.update { state -> state.copy(code = code, debugData = debugData) }
            }
            launch {
                val config = remoteConfigRepository.getConfig()
                val chatWootId = dataStoreRepository.getChatWootId()
                // A missing config or email gives an empty emailUri; for example, a support email
                // x becomes mailto:x.
                val emailUri = config?.supportEmail?.let { "mailto:$it" } ?: ""
                val qrCode = config?.supportQRCode ?: ""
                val chatwootPayload = buildChatwootPayload(chatWootId)
                val deviceId = useCase.getSupportInfo().deviceId
                _uiState.update { state ->
                    state.copy(
                        supportEmail = config?.supportEmail.orEmpty(),
                        isLoading = false,
                        deviceId = deviceId,
                        bot = useCase.remoteConfigRepository.tgBot,
                        emailUri = emailUri,
                        chatwoot = qrCode,
                        chatwootPayload = chatwootPayload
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
            // The TV screen's one button shows the QR dialog, and closes it when it is shown.
            action == CommonSupportScreenEvents.FollowTheChatonPhone -> state.update {
                it.copy(isSupportDialogVisible = !it.isSupportDialogVisible)
            }
            action is CommonSupportAction.OpenTelegram -> contextUtils.openLinkInBrowser(
                "https://t.me/" + action.state.bot + "?start=" + action.state.deviceId
            )
            action == CommonSupportAction.OpenMail -> onAction(SupportAction.OpenEmailClient(state.value.emailUri))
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
