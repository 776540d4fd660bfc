package vpn.demo.presentation

import kotlinx.coroutines.flow.update

internal suspend fun DemoViewModel.handleButtonActionBody(number: Int) {
    // A negative number is only logged; zero or above shows a toast.
    sendEvent(if (number < 0) DemoEvent.Log(number) else DemoEvent.ShowToast(number))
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
