package online.calsarex.client.android.core

import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.share.data_store.DataStoreRepository

/** Guest mode (using the app without an account) and signing out. */
class GuestRoleUseCase(
    val repo: DataStoreRepository,
    val remoteConfig: RemoteConfigRepository,
    private val subscriptionNotificationsManager: SubscriptionExpirationNotificationsManagerImpl,
) {
    suspend fun isGuestMode(): Boolean = repo.isGuestMode()

    suspend fun setGuestMode(value: Boolean) {
        repo.setGuestMode(value)
    }

    /** Drops the account and guest mode, and the subscription reminders with them. */
    suspend fun logOut() {
        repo.clearLoginData()
        subscriptionNotificationsManager.scheduler.cancelAll()
        subscriptionNotificationsManager.storeRepository.clearExpirationMillis()
    }

    fun getSupportFaqLink(): String = remoteConfig.remoteConfig.getString("support_faq_link")
}
