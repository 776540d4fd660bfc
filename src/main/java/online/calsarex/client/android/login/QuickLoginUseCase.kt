/*
 * Checks a TV quick login code through LoginApi and, on success, maps the returned account to
 * LoginInfo. saveAccount stores such a LoginInfo through the auth facade. The caller decides when
 * to save, so a successful check on its own stores nothing.
 */
package online.calsarex.client.android.login

import awg.share.data_store.models.LoginInfo
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.network.NetworkResult

/** TV quick login: asks whether the shown code was confirmed, and saves the account it signs in. */
class QuickLoginUseCase(
    val api: LoginApi,
    val remoteConfig: RemoteConfigRepository,
    mapper: LoginMapper,
    private val authFacade: AuthFacadeImpl,
    private val authAccountMapper: AuthAccountMapper,
) {
    /**
     * Error and Failure are rebuilt with the same fields only so that the result takes the new
     * type parameter.
     */
    suspend fun checkCode(code: String): NetworkResult<LoginInfo> =
        when (val result = api.checkQuickLogin(code)) {
            is NetworkResult.Error -> NetworkResult.Error(result.reason, result.message)
            is NetworkResult.Failure -> NetworkResult.Failure(result.code, result.body)
            is NetworkResult.Success -> NetworkResult.Success(LoginMapper.map(result.data))
        }

    suspend fun saveAccount(info: LoginInfo) {
        authFacade.saveAccount(authAccountMapper.mapToAccount(info))
    }
}
