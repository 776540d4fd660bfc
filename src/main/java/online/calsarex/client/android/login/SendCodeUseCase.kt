/*
 * Exchanges an email and code with LoginApi for a LoginInfo result, and separately stores that
 * login as an account. sendCode only maps the response and saves nothing, so a caller must pass a
 * successful LoginInfo to saveLoginData for the account to be kept.
 */
package online.calsarex.client.android.login

import awg.analytics.AnalyticsEvent
import awg.analytics.AnalyticsTracker
import awg.share.data_store.models.LoginInfo
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.network.NetworkResult

class SendCodeUseCase(
    private val api: LoginApi,
    private val authFacade: AuthFacadeImpl,
    mapper: AuthAccountMapper,
    loginMapper: LoginMapper,
    val remoteConfig: RemoteConfigRepository,
    private val analyticsTracker: AnalyticsTracker
) {

    suspend fun saveLoginData(info: LoginInfo) {
        val account = AuthAccountMapper.mapToAccount(info)

        authFacade.saveAccount(account)

        // The registration event fires only after the account has been saved, and only for
        // brand-new users.
        if (info.isBrandNew) {
            analyticsTracker.track(AnalyticsEvent("auth_user_registered"))
        }
    }

    suspend fun sendCode(email: String, code: String): NetworkResult<LoginInfo> {
        // Error and Failure are copied field by field into new results typed for LoginInfo.
        return when (
            val response =
                api.sendCode(email = email, code = code)
        ) {
            is NetworkResult.Error -> NetworkResult.Error(
                message = response.message,
                reason = response.reason,
            )

            is NetworkResult.Failure -> NetworkResult.Failure(
                code = response.code,
                body = response.body,
            )

            is NetworkResult.Success -> {
                val account = LoginMapper.map(response.data)

                NetworkResult.Success(account)
            }
        }
    }


}
