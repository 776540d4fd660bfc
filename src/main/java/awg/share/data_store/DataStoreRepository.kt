package awg.share.data_store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import online.calsarex.client.android.core.auth.AuthAccount

/** The app's stored settings and session, on one Preferences DataStore. */
class DataStoreRepository(private val dataStore: DataStore<Preferences>) {
    suspend fun getDeviceId(): String? = dataStore.data.first()[DEVICE_ID]

    suspend fun saveDeviceId(deviceId: String) {
        dataStore.edit { it[DEVICE_ID] = deviceId }
    }

    suspend fun getAccount(): AuthAccount? {
        val preferences = dataStore.data.first()
        val requestId = preferences[REQUEST_ID] ?: return null
        return AuthAccount(
            publicRequestId = requestId,
            paymentLink = preferences[PAYMENT_LINK].orEmpty(),
            paidUntil = preferences[PAID_UNTIL],
            simplifiedStatus = preferences[SIMPLIFIED_STATUS],
            email = preferences[EMAIL],
        )
    }

    suspend fun saveAccount(account: AuthAccount) {
        dataStore.edit {
            it[REQUEST_ID] = account.publicRequestId
            it[PAYMENT_LINK] = account.paymentLink
            it.setOrRemove(PAID_UNTIL, account.paidUntil)
            it.setOrRemove(SIMPLIFIED_STATUS, account.simplifiedStatus)
            it.setOrRemove(EMAIL, account.email)
        }
    }

    suspend fun getRequestId(): String? = dataStore.data.first()[REQUEST_ID]

    /** Signs out: drops the account and guest mode. */
    suspend fun clearLoginData() {
        dataStore.edit {
            it.remove(REQUEST_ID)
            it.remove(PAYMENT_LINK)
            it.remove(PAID_UNTIL)
            it.remove(SIMPLIFIED_STATUS)
            it.remove(EMAIL)
            it.remove(GUEST_MODE)
        }
    }

    suspend fun isGuestMode(): Boolean = dataStore.data.first()[GUEST_MODE] ?: false

    suspend fun setGuestMode(value: Boolean) {
        dataStore.edit { it[GUEST_MODE] = value }
    }

    suspend fun isOnboardingFinished(): Boolean = dataStore.data.first()[ONBOARDING_FINISHED] ?: false

    suspend fun setOnboardingFinished() {
        dataStore.edit { it[ONBOARDING_FINISHED] = true }
    }

    suspend fun getExpirationMillis(): Long? = dataStore.data.first()[EXPIRATION_MILLIS]

    suspend fun saveExpirationMillis(millis: Long) {
        dataStore.edit { it[EXPIRATION_MILLIS] = millis }
    }

    suspend fun clearExpirationMillis() {
        dataStore.edit { it.remove(EXPIRATION_MILLIS) }
    }

    private fun <T> MutablePreferences.setOrRemove(key: Preferences.Key<T>, value: T?) {
        if (value == null) remove(key) else this[key] = value
    }

    private companion object {
        val DEVICE_ID = stringPreferencesKey("device_id")
        val REQUEST_ID = stringPreferencesKey("public_request_id")
        val PAYMENT_LINK = stringPreferencesKey("payment_link")
        val PAID_UNTIL = stringPreferencesKey("paid_until")
        val SIMPLIFIED_STATUS = stringPreferencesKey("simplified_status")
        val EMAIL = stringPreferencesKey("email")
        val GUEST_MODE = booleanPreferencesKey("guest_mode")
        val ONBOARDING_FINISHED = booleanPreferencesKey("onboarding_finished")
        val EXPIRATION_MILLIS = longPreferencesKey("expiration_millis")
        val STORED_PRODUCT_CONFIG = stringPreferencesKey("stored_product_config")
    }

    /** The activated product config (a StoredProductConfig as JSON), or null when none was activated. */
    suspend fun getStoredProductConfig(): String? = dataStore.data.first()[STORED_PRODUCT_CONFIG]

    suspend fun saveStoredProductConfig(config: String) {
        dataStore.edit { it[STORED_PRODUCT_CONFIG] = config }
    }
}
