package online.calsarex.client.android.login

import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.network.NetworkResult

/** Asks the server to mail a one-time code; the screens also read the Telegram handles from [remoteConfig]. */
class SendEmailUseCase(
    val api: LoginApi,
    val remoteConfig: RemoteConfigRepository,
) {
    suspend fun sendEmail(email: String, inviteCode: String? = null): NetworkResult<Unit> =
        api.sendEmail(email, inviteCode)
}
