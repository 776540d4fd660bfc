package online.calsarex.client.android

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.navigation.OnboardingGraph
import online.calsarex.client.android.update.domain.UpdateData

/** Startup state of SingleActivity: ready once remote config is fetched, the start destination, updates. */
class SingleActivityVM(
    @JvmField val remoteConfigRepository: RemoteConfigRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SingleActivityState(false, OnboardingGraph, UpdateData.None))
    val uiState: StateFlow<SingleActivityState> = _uiState.asStateFlow()

    /** The remote config fetch finished, fetched or not: the app can start on what it has. */
    fun onRemoteConfigFetched() {
        _uiState.update { it.copy(isStartupReady = true) }
    }

    fun onAction(action: SingleActivityAction) {
        when (action) {
            is SingleActivityAction.DismissAvailable -> _uiState.update { it.copy(data = UpdateData.None) }
            else -> Unit
        }
    }
}
