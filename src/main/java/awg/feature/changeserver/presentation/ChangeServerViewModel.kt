/*
 * Holds the change-server screen state and a navigation command for the graph. Construction starts
 * the availability check, and the ChangeServer action starts the change. Both results go through
 * handle, which either applies the success lambda or marks an error. For an update-required error,
 * handle also asks for the update screen.
 */
package awg.feature.changeserver.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.changeserver.domain.ChangeServerUseCaseImpl
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult

/** Checks at start whether the server may be changed, and changes it on request. */
class ChangeServerViewModel(private val useCase: ChangeServerUseCaseImpl) : ViewModel() {
    private val _uiState = MutableStateFlow(ChangeServerScreenState())
    val uiState = _uiState.asStateFlow()

    /**
     * Public and mutable because ChangeServerGraph writes Idle back after carrying out a command.
     */
    val navCommandFlow = MutableStateFlow<NavCommand>(NavCommand.Idle)

    init {
        viewModelScope.launch {
            // Any exception from the use case becomes a Failure carrying its message, so handle
            // sees every outcome as a NetworkResult.
            val result = runCatching { useCase.checkChangeServer() }.getOrElse { NetworkResult.Failure(0, it.message) }
            handle(result) { available -> _uiState.update { it.copy(isLoading = false, isChangeServerAvailable = available) } }
        }
    }

    fun onAction(action: ChangeServerAction) {
        when (action) {
            ChangeServerAction.Close -> navCommandFlow.value = NavCommand.Back
            ChangeServerAction.Support -> navCommandFlow.value = NavCommand.NavigateToSupportFaqScreen
            ChangeServerAction.ChangeServer -> viewModelScope.launch {
                // Setting isLoading first swaps the content for the spinner, which also hides the
                // change button until the call ends.
                _uiState.update { it.copy(isLoading = true) }
                val result = runCatching { useCase.changeServer() }.getOrElse { NetworkResult.Failure(0, it.message) }
                // A result of true gives isChanged=true and isError=false. A result of false gives
                // isChanged=false and isError=true, which shows the error content.
                handle(result) { success -> _uiState.update { it.copy(isLoading = false, isChanged = success, isError = !success) } }
            }
        }
    }

    /** An update-required error opens the update screen; other errors show the error content. */
    private inline fun handle(result: NetworkResult<Boolean>, onSuccess: (Boolean) -> Unit) {
        when (result) {
            is NetworkResult.Success -> onSuccess(result.data)
            is NetworkResult.Error -> {
                if (result.reason == ErrorReason.APP_UPDATE_REQUIRED && result.message != null) {
                    navCommandFlow.value = NavCommand.AppUpdate(result.message)
                }
                _uiState.update { it.copy(isLoading = false, isError = true) }
            }
            is NetworkResult.Failure -> _uiState.update { it.copy(isLoading = false, isError = true) }
        }
    }
}
