package online.calsarex.client.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import awg.share.data_store.DataStoreRepository
import com.vpneko.client.android.BuildConfig
import com.vpneko.client.android.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthState
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.navigation.LoginGraph
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.OnboardingGraph
import online.calsarex.client.android.update.domain.UpdateData
import online.calsarex.client.android.util.ContextUtils
import vpn.base.navigation.VpnnDestinations

/**
 * Startup of SingleActivity: ready once the start destination is known and the remote config fetch
 * has finished (fetched or not), and the update the remote `update_config_android` asks for.
 */
class SingleActivityVM(
    @JvmField val remoteConfigRepository: RemoteConfigRepository,
    private val authFacade: AuthFacadeImpl,
    private val dataStoreRepository: DataStoreRepository,
    private val contextUtils: ContextUtils,
    private val productConfigActivator: ProductConfigActivator,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SingleActivityState(false, OnboardingGraph, UpdateData.None))
    val uiState: StateFlow<SingleActivityState> = _uiState.asStateFlow()

    private var startDestination: VpnnDestinations? = null
    private var remoteConfigFetched = false

    init {
        viewModelScope.launch {
            // A product a magic key activated earlier is active again before the session is read.
            productConfigActivator.restoreStored()
            startDestination = when {
                !dataStoreRepository.isOnboardingFinished() -> OnboardingGraph
                authFacade.getState() !is AuthState.Guest || dataStoreRepository.isGuestMode() -> MainGraph
                else -> LoginGraph
            }
            publishWhenReady()
        }
    }

    /** The remote config fetch finished, fetched or not: the app can start on what it has. */
    fun onRemoteConfigFetched() {
        remoteConfigFetched = true
        publishWhenReady()
    }

    fun onAction(action: SingleActivityAction) {
        when (action) {
            SingleActivityAction.DismissStartUpdate -> (uiState.value.data as? UpdateData.Available)?.let { openLink(it.link) }
            is SingleActivityAction.DismissAvailable -> _uiState.update { it.copy(data = UpdateData.None) }
            // The required-update screen stays: it blocks the app until the update is installed.
            is SingleActivityAction.DismissRequired -> openLink(action.data.link)
        }
    }

    private fun publishWhenReady() {
        val destination = startDestination ?: return
        if (!remoteConfigFetched) return
        _uiState.value = SingleActivityState(true, destination, readUpdateData())
    }

    /**
     * `update_config_android` is JSON: {"min_version_code", "latest_version_code", "message", "link"}.
     * Below the minimum the update is required, below the latest it is offered; empty means none.
     */
    private fun readUpdateData(): UpdateData {
        val raw = remoteConfigRepository.remoteConfig.getString("update_config_android")
        if (raw.isBlank()) return UpdateData.None
        val config = Json.parseToJsonElement(raw).jsonObject
        val message = config.getValue("message").jsonPrimitive.content
        val link = config.getValue("link").jsonPrimitive.content
        return when {
            BuildConfig.VERSION_CODE < config.getValue("min_version_code").jsonPrimitive.int -> UpdateData.Required(message, link)
            BuildConfig.VERSION_CODE < config.getValue("latest_version_code").jsonPrimitive.int -> UpdateData.Available(message, link)
            else -> UpdateData.None
        }
    }

    private fun openLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            contextUtils.ctx.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(contextUtils.ctx, R.string.error_missing_browser, Toast.LENGTH_SHORT).show()
        }
    }
}
