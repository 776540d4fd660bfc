/*
 * Decides who the app acts for from the DataStore: a stored account wins, then a stored raw AWG
 * config, else guest. Saving an account also schedules its expiration reminders.
 */
package online.calsarex.client.android.core.auth

import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.share.data_store.DataStoreRepository

/** The signed-in session: the stored account, or a key's static config, or a guest. */
class AuthFacadeImpl(
    val dataStoreRepository: DataStoreRepository,
    private val accountMapper: AuthAccountMapper,
    private val sessionMapper: AuthSessionMapper,
    private val magicConfigMapper: MagicConfigMapper,
    private val subscriptionNotificationsManager: SubscriptionExpirationNotificationsManagerImpl,
) {
    suspend fun getState(): AuthState {
        // A stored account is checked first, so any static config stored alongside it is ignored.
        if (getSession() != null) return AuthState.AuthorizedRequest
        // Null when nothing is stored, when it can't be parsed, or when the stored config is a
        // request config rather than a raw AWG one.
        val rawConfig = magicConfigMapper.storedRawConfig(dataStoreRepository)
        return if (rawConfig != null) AuthState.AuthorizedStaticConfig(rawConfig) else AuthState.Guest
    }

    suspend fun getAccount(): AuthAccount? = dataStoreRepository.getAccount()

    suspend fun getSession(): AuthSession? = getAccount()?.let(sessionMapper::mapToSession)

    /** Stores the account and schedules its subscription expiration reminders. */
    suspend fun saveAccount(account: AuthAccount) {
        dataStoreRepository.saveAccount(account)
        subscriptionNotificationsManager.schedule(account.paidUntil)
    }
}
