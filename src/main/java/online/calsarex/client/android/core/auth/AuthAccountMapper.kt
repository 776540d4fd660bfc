/*
 * Copies a stored LoginInfo's fields one to one into an AuthAccount; the instance method and the
 * companion function give the same result.
 */
package online.calsarex.client.android.core.auth

import awg.share.data_store.models.LoginInfo

class AuthAccountMapper {
    fun mapToAccount(info: LoginInfo): AuthAccount = Companion.mapToAccount(info)

    companion object {
        fun mapToAccount(info: LoginInfo): AuthAccount = AuthAccount(
            publicRequestId = info.publicRequestId,
            paymentLink = info.paymentLink,
            paidUntil = info.paidUntil,
            simplifiedStatus = info.simplifiedStatus,
            email = info.email,
        )
    }
}
