/*
 * Immutable demo screen state; new country text arrives through copy, not mutation.
 */
package vpn.demo.presentation

import vpn.base.presentation.VpnnUiState

data class DemoUiState(
     val text: String,
     val button: String
) : VpnnUiState
