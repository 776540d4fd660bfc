/*
 * Gathers the main screen's account, connection, link and banner logic behind suspend calls that
 * the UI awaits. It reads the signed-in state and saved account from the auth facade, refreshes
 * account data from the API, and mixes remote config values with flags and timestamps kept in the
 * data store. Most banner checks both read and write the store, so calling one marks its banner as
 * shown. Failures in connecting or opening links become toasts on the main thread rather than
 * exceptions.
 */
package online.calsarex.client.android.main.domain

import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl
import awg.share.LanguageStore
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import awg.share.data_store.DataStoreRepository
import com.vpneko.client.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthAccountMapper
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.core.auth.AuthState
import online.calsarex.client.android.main.AccountException
import online.calsarex.client.android.main.AwgUseCase
import online.calsarex.client.android.main.MainApi
import online.calsarex.client.android.main.data.CountryRepository
import online.calsarex.client.android.main.data.model.PoliciesConfigModel
import online.calsarex.client.android.main.navigation.MainNavigator
import online.calsarex.client.android.main.presentation.model.AdWrapperVO
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.network.ErrorReason
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.uikit.view.Segment
import online.calsarex.client.android.util.ContextUtils
import org.koin.java.KoinJavaComponent

/**
 * Holds no mutable state of its own; every flag and timestamp lives in the data store, the auth
 * facade or the notification manager.
 */
class MainUseCase(
    private val api: MainApi,
    val repo: DataStoreRepository,
    private val authFacade: AuthFacadeImpl,
    private val authAccountMapper: AuthAccountMapper,
    private val mapper: MainMapper,
    accountToDomainMapper: AccountToDomainMapper,
    val remoteConfig: RemoteConfigRepository,
    val countryRepo: CountryRepository,
    private val languageStore: LanguageStore,
    private val contextUtils: ContextUtils,
    private val subscriptionNotificationsManager: SubscriptionExpirationNotificationsManagerImpl,
) {
    /** Resolved through Koin on first use, like the view model's ad loader. */
    private val awgUseCase: AwgUseCase by KoinJavaComponent.inject(AwgUseCase::class.java)
    /**
     * Lazily resolved through Koin; connect uses it only to open the key rebind route.
     */
    private val navigator: MainNavigator by KoinJavaComponent.inject(MainNavigator::class.java)

    /** The full-screen ad page shown when no rewarded ad can be had. */
    val fallbackAd: AdWrapperVO
        get() = AdWrapperVO(fallbackUrl = remoteConfig.remoteConfig.getString("fallback_ad_url"))

    /** Brings the AWG tunnel up for [countryCode]; a refusal opens key rebind or shows a toast. */
    suspend fun connect(countryCode: String, access: LocalAccess) {
        try {
            // The tunnel is configured before the service starts, so a throw here means the
            // service is never started.
            awgUseCase.connectAvgTunnel(access, countryCode)
            awgUseCase.startService()
        } catch (e: AccountException) {
            // Only the key rebind reason changes the screen; every other account error becomes the
            // same toast as a generic failure.
            if (e.reason == ErrorReason.KEY_REBIND_REQUIRED) navigator.navigateToRoute(KeyRebindGraph)
            else toast(R.string.error_vpn_connection_failed)
        } catch (e: Exception) {
            // ConfigIsNullException, NetworkException or the config's own parse error
            toast(R.string.error_vpn_connection_failed)
        }
    }

    /**
     * Toasts must be shown from the main thread, so callers on any dispatcher can use this safely.
     */
    private suspend fun toast(messageRes: Int) = withContext(Dispatchers.Main) {
        Toast.makeText(contextUtils.ctx, contextUtils.getStringWithNewContext(messageRes), Toast.LENGTH_SHORT).show()
    }

    /** True when someone uses the app: a signed-in account, a key's config or a guest. */
    suspend fun awaitLogin(): Boolean = authFacade.getState() != AuthState.Guest || repo.isGuestMode()

    /**
     * Suspend only because a failed launch shows a toast through the suspend helper.
     */
    suspend fun openTgChannel() = openLink("https://t.me/${remoteConfig.tgChannel}")

    /**
     * An empty payload gives the bare bot link; payload "abc" appends "?start=abc".
     */
    suspend fun openTgBot(payload: String) =
        openLink("https://t.me/${remoteConfig.tgBot}" + if (payload.isEmpty()) "" else "?start=$payload")

    private suspend fun openLink(link: String) {
        // The new-task flag lets the activity start from a context that may not be an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            contextUtils.ctx.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            toast(R.string.error_no_app_to_open_link)
        }
    }

    suspend fun getAccountInfo(): NetworkResult<AccountInfoModel> {
        // Without a session no request is sent and a Failure with code 999 is returned.
        val session = authFacade.getSession()
            ?: return NetworkResult.Failure(999, "missing auth session")

        // Error and Failure are copied into new results of the return type, because the success
        // type differs from the API's.
        return when (val result = api.getAccountInfo(publicRequestId = session.publicRequestId)) {
            is NetworkResult.Error -> NetworkResult.Error(result.reason, result.message)
            is NetworkResult.Failure -> NetworkResult.Failure(result.code, result.body)
            is NetworkResult.Success -> {
                // The refreshed account is saved before mapping, so getSavedStatus and the status
                // checks below see the new status.
                authFacade.saveAccount(
                    authAccountMapper.mapToAccount(mapper.map(response = result.data)),
                )
                val statusSimplified = result.data.simplifiedStatus
                val status = Status.fromApiValue(apiValue = statusSimplified)
                val paidUntil = result.data.paidUntil
                // paidUntil must be an ISO offset timestamp; a null value yields -1, while a
                // malformed string throws out of this method.
                val epochSecond = paidUntil?.let {
                    ZonedDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toEpochSecond()
                } ?: -1L
                NetworkResult.Success(
                    data = AccountInfoModel(
                        paidUntil = epochSecond,
                        paidUntilDate = paidUntil,
                        status = status,
                        email = result.data.user?.email.orEmpty(),
                    ),
                )
            }
        }
    }

    suspend fun getPoliciesDialogInfo(): PoliciesDomainModel? {
        // Once policies are accepted no dialog is built and no config is read.
        if (repo.isUserAcceptedPolicies()) return null
        val policiesConfigJson = remoteConfig.remoteConfig
            .getString("eula_config")

        // Malformed remote config is treated as missing
        val obtainedModelFromRemoteConfig = try {
            remoteConfig.json.decodeFromString(
                PoliciesConfigModel.serializer(),
                policiesConfigJson,
            )
        } catch (e: Exception) {
            null
        }

        // Null here, from a missing or unparsable config, also means no dialog.
        val policiesDialogInfo = obtainedModelFromRemoteConfig?.let {
            PoliciesDomainModel(
                message = it.message,
                termsLink = it.termsLink,
                privacyPolicyLink = it.privacyPolicyLink,
            )
        }
        return policiesDialogInfo
    }

    suspend fun getSavedStatus(): Status {
        // Reads the locally saved account without a network call; a missing account passes null to
        // fromApiValue.
        val savedSessionStatus = authFacade.getAccount()?.simplifiedStatus
        return Status.fromApiValue(apiValue = savedSessionStatus)
    }

    fun getVpnList(): ArrayList<Segment> {
        val vpnList = remoteConfig.getVpnList()
        val currentLanguage = languageStore.getLanguage()

        // "ru" picks the Russian title and any other language the English one; when that title is
        // null the entry is kept unchanged.
        return vpnList.map { vpn ->
            val localizedTitle = when (currentLanguage) {
                "ru" -> vpn.titleLocalized?.ru
                else -> vpn.titleLocalized?.en
            }
            localizedTitle?.let {
                Segment(
                    title = it,
                    titleLocalized = vpn.titleLocalized,
                    relativePath = vpn.relativePath,
                    anonymousPath = vpn.anonymousPath,
                    relativePathVless = vpn.relativePathVless,
                    anonymousRelativePathVless = vpn.anonymousRelativePathVless,
                    typeKey = vpn.typeKey,
                )
            } ?: vpn
        } as ArrayList<Segment>
    }

    suspend fun isBlockedUser(): Boolean {
        return getSavedStatus() == Status.BLOCKED
    }

    suspend fun isGuestMode(): Boolean {
        return authFacade.getState() is AuthState.Guest
    }

    suspend fun isTrialUser(): Boolean {
        return getSavedStatus() == Status.TRIAL
    }

    /**
     * Clears login data and also cancels scheduled expiration notifications and their stored time,
     * so a later account starts without them.
     */
    suspend fun logout() {
        repo.clearLoginData()
        subscriptionNotificationsManager.scheduler.cancelAll()
        subscriptionNotificationsManager.storeRepository.clearExpirationMillis()
    }

    suspend fun shouldShowDailyLimitNotification(): Boolean {
        // Only guests have a daily free-time limit, so others never see this banner.
        if (!isGuestMode()) return false

        val today = LocalDate.now(ZoneId.systemDefault()).toEpochDay()
        val lastGuestFreeEpochDay = repo.getGuestFreeEpochDay()

        // A stored day other than today means the guest has no usage recorded for today, so the
        // shown flag is reset, letting the banner appear once on a later day.
        if (lastGuestFreeEpochDay != today) {
            if (repo.isDailyLimitBannerShown()) {
                repo.setDailyLimitBannerShown(value = false)
            }
            return false
        }

        val helperMinutes = remoteConfig.remoteConfig
            .getLong("free_time_minutes")
        // For example, a free_time_minutes value of 30 gives 1,800,000 ms, passed to the store
        // when asking for the remaining free time.
        val helperMillis = helperMinutes * 60_000L
        val remainderMillis = repo.getGuestFreeMillis(helperMillis)
        if (remainderMillis > 0L) return false
        // The flag makes the banner show at most once per day after the time runs out.
        if (repo.isDailyLimitBannerShown()) return false
        repo.setDailyLimitBannerShown(value = true)
        return true
    }

    suspend fun shouldShowPremiumAd(): Boolean {
        // If the last show was at time T, the check passes only once now exceeds T + 172,800,000
        // ms.
        val lastPremiumAdTimestamp = repo.getLastPremiumAdShowTime()
        // 48 hours in millis
        val is48hPass = lastPremiumAdTimestamp +
            172_800_000L < System.currentTimeMillis()
        val isBlockedOrGuestOrTrialUser = isTrialUser() || isGuestMode()
        // Only trial and guest users qualify; all others return false without touching the stored
        // time.
        if (isBlockedOrGuestOrTrialUser.not()) return false

        return if (is48hPass) {
            // Storing the show time here starts the next 48-hour wait.
            repo.setLastPremiumAdShowTime()
            true
        } else {
            false
        }
    }

    suspend fun shouldShowPremiumAppliedNotification(): Boolean {
        if (!isTrialUser()) return false
        // Shows only on a trial user's first session; the flag below stops it from repeating.
        if (!repo.isUserFirstSession()) return false

        /**
         * Turn off notification for future usage
         */
        repo.setUserHadFirstSession()
        // Also resets the premium ad timer, so the premium ad does not follow straight after this
        // notification.
        repo.setLastPremiumAdShowTime()
        return true
    }

    suspend fun shouldShowPremiumExpiredNotification(): Boolean {
        val lastPremiumExpiredBannerShowTime = repo.getLastPremiumExpiredBannerShowTime()
        // 24 hours in millis
        val is24hPass = lastPremiumExpiredBannerShowTime +
            86_400_000L < System.currentTimeMillis()
        // Both conditions must hold; the time is stored only on a true result, giving at most one
        // show per 24 hours for blocked users.
        val isBlockedUserAndNotificationExpired = isBlockedUser() && is24hPass
        return if (isBlockedUserAndNotificationExpired) {
            repo.setLastPremiumExpiredBannerShowTime()
            true
        } else {
            false
        }
    }

}
