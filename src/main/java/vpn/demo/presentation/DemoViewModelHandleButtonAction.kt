package vpn.demo.presentation

import kotlinx.coroutines.flow.update

internal suspend fun DemoViewModel.handleButtonActionBody(index: Int) {
    // A negative index is only logged; zero or above shows a toast.
    sendEvent(if (index < 0) DemoEvent.Log(index) else DemoEvent.ShowToast(index))
    demoFeatureDelegate.getCountryString()
        .onSuccess { data ->
            uiState.update { current ->
                current.copy(text = data)
            }
        }.onFailure {
            // On failure, text keeps its previous value.
            sendEvent(DemoEvent.ShowToast(123))
        }
}
