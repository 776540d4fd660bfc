package online.calsarex.client.android.main.domain

import awg.share.data_store.models.LoginInfo
import online.calsarex.client.android.login.LoginDTO
import online.calsarex.client.android.login.LoginMapper

/** Maps the server's account to what the app stores. */
class MainMapper {
    fun map(response: LoginDTO): LoginInfo = LoginMapper.map(response)
}
