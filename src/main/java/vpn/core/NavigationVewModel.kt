package vpn.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import online.calsarex.client.android.navigation.NavCommand
import vpn.base.presentation.VpnnEvent
import vpn.base.presentation.VpnnUiState

/** A view model whose screen collects its navigation commands, state and events. */
abstract class NavigationVewModel : ViewModel() {
    abstract val navigationFlow: StateFlow<NavCommand>
    abstract val uiStateFlow: StateFlow<VpnnUiState>
    abstract val eventFlow: StateFlow<VpnnEvent>
}
