/*
 * Reduces an account to the request id its session needs.
 */
package online.calsarex.client.android.core.auth

class AuthSessionMapper {
    fun mapToSession(account: AuthAccount): AuthSession = AuthSession(account.publicRequestId)
}
