package online.calsarex.client.android.main.domain

import online.calsarex.client.android.core.auth.AuthAccount

/** Maps the stored account to the app's account status. */
class AccountToDomainMapper {
    fun map(account: AuthAccount): Status = Status.fromApiValue(account.simplifiedStatus)
}
