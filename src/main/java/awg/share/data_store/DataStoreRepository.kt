/*
 * Keeps the app's settings and sign-in session in one Preferences DataStore, with each value under
 * a fixed key in the companion object. Every getter reads one snapshot with data.first() and falls
 * back to null or a default when its key is missing. Every setter runs a single edit transaction.
 * The account fields go together: saveAccount writes them all, and clearLoginData removes them
 * along with guest mode. getAccount returns null until saveAccount has stored a request id.
 */
package awg.share.data_store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import awg.share.data_store.models.PeerAddress
import awg.share.data_store.models.ProtocolMode
import kotlinx.coroutines.flow.first
import online.calsarex.client.android.core.auth.AuthAccount

/** The app's stored settings and session, on one Preferences DataStore. */
class DataStoreRepository(private val dataStore: DataStore<Preferences>) {
    /**
     * Null until saveDeviceId has run, because no id is generated here.
     */
    suspend fun getDeviceId(): String? = dataStore.data.first()[DEVICE_ID]

    suspend fun saveDeviceId(deviceId: String) {
        dataStore.edit { it[DEVICE_ID] = deviceId }
    }

    suspend fun getAccount(): AuthAccount? {
        val preferences = dataStore.data.first()
        // The request id alone decides whether an account exists. Without it, null is returned
        // even if other account keys are still stored.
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
        // All five fields change in one edit, so a reader never sees old and new account values
        // mixed.
        dataStore.edit {
            it[REQUEST_ID] = account.publicRequestId
            it[PAYMENT_LINK] = account.paymentLink
            // A null field removes its key, so a value left by an earlier account can't outlive
            // the new save.
            it.setOrRemove(PAID_UNTIL, account.paidUntil)
            it.setOrRemove(SIMPLIFIED_STATUS, account.simplifiedStatus)
            it.setOrRemove(EMAIL, account.email)
        }
    }

    suspend fun getRequestId(): String? = dataStore.data.first()[REQUEST_ID]

    /** Signs out: drops the account and guest mode. */
    suspend fun clearLoginData() {
        // Only the session keys and GUEST_MODE go. The device id, onboarding, policies, guest
        // free-time and banner keys stay.
        dataStore.edit {
            it.remove(REQUEST_ID)
            it.remove(PAYMENT_LINK)
            it.remove(PAID_UNTIL)
            it.remove(SIMPLIFIED_STATUS)
            it.remove(EMAIL)
            it.remove(GUEST_MODE)
        }
    }

    /**
     * A key that was never written reads as false, so guest mode is off by default.
     */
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

    /**
     * Returns 0 when nothing was saved. The index isn't checked against any range here.
     */
    suspend fun getSelectedProxyTypeIndex(): Int = dataStore.data.first()[SELECTED_PROXY_TYPE] ?: 0

    suspend fun saveSelectedProxyType(index: Int) {
        dataStore.edit { it[SELECTED_PROXY_TYPE] = index }
    }

    /**
     * Returns an empty string when no country was saved.
     */
    suspend fun getSavedCountryCode(): String = dataStore.data.first()[SELECTED_COUNTRY_CODE].orEmpty()

    suspend fun saveSelectedCountryCode(code: String) {
        dataStore.edit { it[SELECTED_COUNTRY_CODE] = code }
    }

    suspend fun savePeerAddress(peerAddress: PeerAddress) {
        dataStore.edit {
            // Both parts are written in one edit, and a null part removes its key.
            it.setOrRemove(PEER_ADDRESS, peerAddress.address)
            it.setOrRemove(PEER_ENDPOINT, peerAddress.endpoint)
        }
    }

    /**
     * The stored name is matched against the entries. An unknown or missing name falls back to
     * AUTO instead of throwing the way valueOf would.
     */
    suspend fun getVpnProtocolMode(): ProtocolMode =
        dataStore.data.first()[VPN_PROTOCOL_MODE]?.let { name -> ProtocolMode.entries.firstOrNull { it.name == name } }
            ?: ProtocolMode.AUTO

    /**
     * The mode is stored by name, so reordering entries keeps saved values but renaming an entry
     * makes them read as AUTO.
     */
    suspend fun saveVpnProtocolMode(mode: ProtocolMode) {
        dataStore.edit { it[VPN_PROTOCOL_MODE] = mode.name }
    }

    suspend fun getChatWootId(): String? = dataStore.data.first()[CHATWOOT_ID]

    suspend fun isUserAcceptedPolicies(): Boolean = dataStore.data.first()[POLICIES_ACCEPTED] ?: false

    suspend fun setUserAcceptPolicies() {
        dataStore.edit { it[POLICIES_ACCEPTED] = true }
    }

    /** The local day (epoch day) the guest's daily free time was last reset, or -1. */
    suspend fun getGuestFreeEpochDay(): Long = dataStore.data.first()[GUEST_FREE_EPOCH_DAY] ?: -1L

    suspend fun saveGuestFreeEpochDay(epochDay: Long) {
        dataStore.edit { it[GUEST_FREE_EPOCH_DAY] = epochDay }
    }

    /**
     * The caller supplies the fallback. For example, a default of 3600000 is returned until the
     * first saveGuestFreeMillis.
     */
    suspend fun getGuestFreeMillis(default: Long): Long = dataStore.data.first()[GUEST_FREE_MILLIS] ?: default

    /** Saves the guest's remaining free time and when it was saved. */
    suspend fun saveGuestFreeMillis(millis: Long) {
        // Writing both values in one edit keeps the timestamp paired with the amount it belongs
        // to.
        dataStore.edit {
            it[GUEST_FREE_MILLIS] = millis
            it[GUEST_FREE_MILLIS_UPDATED_AT] = System.currentTimeMillis()
        }
    }

    /**
     * Returns 0 until the first saveGuestFreeMillis.
     */
    suspend fun getGuestFreeMillisUpdatedAt(): Long = dataStore.data.first()[GUEST_FREE_MILLIS_UPDATED_AT] ?: 0L

    suspend fun isDailyLimitBannerShown(): Boolean = dataStore.data.first()[DAILY_LIMIT_BANNER_SHOWN] ?: false

    suspend fun setDailyLimitBannerShown(value: Boolean) {
        dataStore.edit { it[DAILY_LIMIT_BANNER_SHOWN] = value }
    }

    /**
     * Returns 0 when the ad was never shown, so any elapsed-time check against the current time
     * passes.
     */
    suspend fun getLastPremiumAdShowTime(): Long = dataStore.data.first()[LAST_PREMIUM_AD_SHOW_TIME] ?: 0L

    suspend fun setLastPremiumAdShowTime() {
        // Stores the wall-clock time at the moment of the edit rather than a value passed in.
        dataStore.edit { it[LAST_PREMIUM_AD_SHOW_TIME] = System.currentTimeMillis() }
    }

    /**
     * The result is inverted. It stays true until setUserHadFirstSession stores true, and a
     * missing or false value counts as a first session.
     */
    suspend fun isUserFirstSession(): Boolean = dataStore.data.first()[HAD_FIRST_SESSION] != true

    suspend fun setUserHadFirstSession() {
        dataStore.edit { it[HAD_FIRST_SESSION] = true }
    }

    /**
     * Returns 0 when the banner was never shown.
     */
    suspend fun getLastPremiumExpiredBannerShowTime(): Long =
        dataStore.data.first()[LAST_PREMIUM_EXPIRED_BANNER_SHOW_TIME] ?: 0L

    suspend fun setLastPremiumExpiredBannerShowTime() {
        dataStore.edit { it[LAST_PREMIUM_EXPIRED_BANNER_SHOW_TIME] = System.currentTimeMillis() }
    }

    /**
     * Storing null is not allowed for a Preferences key, so a null value deletes the key instead.
     */
    private fun <T> MutablePreferences.setOrRemove(key: Preferences.Key<T>, value: T?) {
        if (value == null) remove(key) else this[key] = value
    }

    /**
     * These strings are the names stored on disk. Renaming one, or changing its value type, leaves
     * previously saved data unreadable under the new key.
     */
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
        val SELECTED_PROXY_TYPE = intPreferencesKey("selected_proxy_type")
        val SELECTED_COUNTRY_CODE = stringPreferencesKey("selected_country_code")
        val PEER_ADDRESS = stringPreferencesKey("peer_address")
        val PEER_ENDPOINT = stringPreferencesKey("peer_endpoint")
        val VPN_PROTOCOL_MODE = stringPreferencesKey("vpn_protocol_mode")
        val CHATWOOT_ID = stringPreferencesKey("chatwoot_id")
        val POLICIES_ACCEPTED = booleanPreferencesKey("policies_accepted")
        val GUEST_FREE_EPOCH_DAY = longPreferencesKey("guest_free_epoch_day")
        val GUEST_FREE_MILLIS = longPreferencesKey("guest_free_millis")
        val GUEST_FREE_MILLIS_UPDATED_AT = longPreferencesKey("guest_free_millis_updated_at")
        val DAILY_LIMIT_BANNER_SHOWN = booleanPreferencesKey("daily_limit_banner_shown")
        val LAST_PREMIUM_AD_SHOW_TIME = longPreferencesKey("last_premium_ad_show_time")
        val HAD_FIRST_SESSION = booleanPreferencesKey("had_first_session")
        val LAST_PREMIUM_EXPIRED_BANNER_SHOW_TIME = longPreferencesKey("last_premium_expired_banner_show_time")
        val STORED_PRODUCT_CONFIG = stringPreferencesKey("stored_product_config")
    }

    /** The activated product config (a StoredProductConfig as JSON), or null when none was activated. */
    suspend fun getStoredProductConfig(): String? = dataStore.data.first()[STORED_PRODUCT_CONFIG]

    /**
     * The string is stored as given, with no JSON check here.
     */
    suspend fun saveStoredProductConfig(config: String) {
        dataStore.edit { it[STORED_PRODUCT_CONFIG] = config }
    }
}
