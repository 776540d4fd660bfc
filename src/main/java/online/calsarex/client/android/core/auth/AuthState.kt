package online.calsarex.client.android.core.auth

/** Who the app acts for: a guest, an account with a request id, or a key's static AWG config. */
sealed interface AuthState {
    data object Guest : AuthState

    data object AuthorizedRequest : AuthState

    data class AuthorizedStaticConfig(val rawConfig: String) : AuthState
}
