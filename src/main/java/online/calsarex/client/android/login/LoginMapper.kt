/*
 * Turns the server's LoginDTO into the stored LoginInfo; email is null when the response has no
 * user.
 */
package online.calsarex.client.android.login

import awg.share.data_store.models.LoginInfo

class LoginMapper {
    companion object {
        fun map(dto: LoginDTO): LoginInfo = LoginInfo(
            publicRequestId = dto.publicRequestId,
            paymentLink = dto.paymentLink,
            paidUntil = dto.paidUntil,
            simplifiedStatus = dto.simplifiedStatus,
            email = dto.user?.email,
            isBrandNew = dto.isBrandNew,
        )
    }
}
