/*
 * Holds the demo screen's UI state and its latest event in two mutable state flows, exposed
 * read-only through the base class's flows; nothing here writes navigationFlow, so it stays Idle.
 */
package vpn.demo.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import online.calsarex.client.android.navigation.NavCommand
import vpn.base.presentation.VpnnAction
import vpn.base.presentation.VpnnEvent
import vpn.base.presentation.VpnnUiState
import vpn.core.NavigationVewModel
import vpn.feature.demo.DemoFeatureDelegate

/** The demo screen: its text and button label, and the events the button causes. */
class DemoViewModel(val demoFeatureDelegate: DemoFeatureDelegate) : NavigationVewModel() {
    internal val uiState = MutableStateFlow(DemoUiState(text = "", button = "generate"))
    /**
     * Starts at None so a new collector first gets a no-op; being a StateFlow, setting an event
     * equal to the current one emits nothing new.
     */
    private val events = MutableStateFlow<VpnnEvent>(DemoEvent.None)

    override val navigationFlow: StateFlow<NavCommand> = MutableStateFlow(NavCommand.Idle)
    override val uiStateFlow: StateFlow<VpnnUiState> get() = uiState
    override val eventFlow: StateFlow<VpnnEvent> get() = events

    internal fun sendEvent(event: DemoEvent) {
        events.value = event
    }
}
