package online.calsarex.client.android.keyrebind.presentation

/** Key rebind screen actions: support, rebind the key, or sign in with another account. */
interface KeyRebindAction {
    data object NavigateToSupport : KeyRebindAction

    data object Rebind : KeyRebindAction

    data object ChangeAccount : KeyRebindAction
}

data class UiState(val isLoading: Boolean)
