/*
 * Drives the main screen's subscription bar and connect permission from two inputs: the tunnel
 * state stream and a subscription status. That status comes either from the account fetched from
 * the server or from the guest's daily free time. Every change to either input goes through
 * updateUiStateFromStatus, which rebuilds the bar and the accountEnabled flag, and then through
 * restartTimersIfNeeded, which replaces the job that counts guest time down or refreshes the trial
 * and premium countdowns. The private fields currentSubscriptionStatus, currentTunnelState and
 * accountConnectEnabled are the shared state both methods read, so they must be set before either
 * is called. While a guest is connected, guest time is saved every five seconds, and the tunnel is
 * forced down once that time reaches zero.
 */
package online.calsarex.client.android.main.peremen

import androidx.lifecycle.viewModelScope
import awg.feature.payment.presentation.PayFeatureDelegate
import com.vpneko.client.android.R
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.GuestRoleUseCase
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.VpnProtocolResolver
import online.calsarex.client.android.main.AwgUseCase
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.domain.Status
import online.calsarex.client.android.main.navigation.MainDailyLimitDestination
import online.calsarex.client.android.main.navigation.MainPremiumAdDestination
import online.calsarex.client.android.main.navigation.MainPremiumAppliedNotificationDestination
import online.calsarex.client.android.main.navigation.MainSubscriptionExpiredDestination
import online.calsarex.client.android.main.peremen.PeremenMainScreenState.BottomBarUiState
import online.calsarex.client.android.main.peremen.PeremenMainScreenState.BottomBarUiState.Mode
import online.calsarex.client.android.main.peremen.PeremenMainScreenState.BottomBarUiState.Timer
import online.calsarex.client.android.main.presentation.base.BaseMainState
import online.calsarex.client.android.main.presentation.base.BaseMainViewModel
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.navigation.AppUpdateDestination
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.VlessConnectionCoordinator
import online.calsarex.client.android.util.ContextUtils
import vpn.core.tunnel.VpnTunnelManager
import vpn.core.tunnel.VpnTunnelState

/**
 * Only the payment delegate is kept as this class's own property; the other dependencies go to
 * BaseMainViewModel, and members of the same names used below, such as useCase, tunnelManager and
 * ctxUtils, are reached through it.
 */
class PeremenMainViewModel(
    override val routeNavigator: RouteNavigator,
    useCase: MainUseCase,
    guestRoleUseCase: GuestRoleUseCase,
    tunnelManager: VpnTunnelManager,
    ctxUtils: ContextUtils,
    remoteConfigRepository: RemoteConfigRepository,
    private val payDelegate: PayFeatureDelegate,
    coordinator: VlessConnectionCoordinator,
    protocolResolver: VpnProtocolResolver,
    awgUseCase: AwgUseCase,
) : BaseMainViewModel(
    routeNavigator,
    useCase,
    guestRoleUseCase,
    tunnelManager,
    ctxUtils,
    remoteConfigRepository,
    coordinator,
    protocolResolver,
    awgUseCase,
) {

    /**
     * Ticker that counts guest time down or refreshes the trial and premium countdowns;
     * restartTimersIfNeeded cancels it before launching a new one, so at most one runs.
     */
    private var bottomBarTimerJob: Job? = null
    /**
     * Loop that saves guest time while the tunnel is up; it is null whenever a guest isn't
     * connected with time left.
     */
    private var saveRemainMillisJob: Job? = null

    /**
     * Stays false until an account loads, and is false for a blocked account; every status except
     * Guest copies it into accountEnabled.
     */
    private var accountConnectEnabled = false
    /**
     * Last value seen from the tunnel state stream; only the Guest conditions in
     * restartTimersIfNeeded read it.
     */
    private var currentTunnelState: VpnTunnelState = VpnTunnelState.DOWN
    /**
     * Starts as Empty, which shows the Empty bar, until onStart sets either Guest or an account
     * status.
     */
    private var currentSubscriptionStatus: PeremenSubscriptionStatus =
        PeremenSubscriptionStatus.Empty

    init {
        // Replaces the empty flag set by initialState with null; the cast holds because
        // initialState builds a PeremenMainScreenState.
        _uiState.getAndUpdate {
            (it as PeremenMainScreenState).copy(
                selectedFlag = null
            )
        }

        viewModelScope.launch {
            // Each tunnel change rebuilds the bar and restarts the timers, so a guest countdown
            // starts when the tunnel comes up and stops when it goes down.
            tunnelManager.tunnelState.collect { newState -> onDragStarted(newState) }
        }
    }

    /** A new tunnel state (what TunnelStateCollector branch 7 hands on). */
    fun onDragStarted(newState: VpnTunnelState) {
        currentTunnelState = newState
        updateUiStateFromStatus()
        restartTimersIfNeeded()
    }

    override fun initialState(): BaseMainState {
        return PeremenMainScreenState(
            connectionState = ConnectionState.DOWN,
            selectedFlag = "",
            bottomBar = BottomBarUiState.Empty,
            vpnList = emptyList(),
            selectedIndex = 0,
            accountEnabled = false,
        )
    }

    override fun onStart(activity: SingleActivity) {
        // Runs on the IO dispatcher; guests get their daily free time and everyone else gets the
        // account status, and the startup banner check runs after either one.
        viewModelScope.launch(Dispatchers.IO) {
            if (guestRoleUseCase.isGuestMode()) {
                setupGuestFreeTime()
            } else {
                loadUserData()
            }

            navigateIfStartupBannerNeeded()
        }
    }

    override fun onCleared() {
        // Stops both loops, which run in viewModelScope.
        bottomBarTimerJob?.cancel()
        saveRemainMillisJob?.cancel()
    }

    private suspend fun loadUserData() {
        when (val result = useCase.getAccountInfo()) {
            is NetworkResult.Success -> {
                val account = result.data

                val nowSeconds = System.currentTimeMillis() / 1000L
                val paidUntilSeconds = account.paidUntil
                val remainingSeconds = paidUntilSeconds - nowSeconds
                // Integer division truncates toward zero, so the +1 counts a started day: 90_000 s
                // left gives 1 + 1 = 2. A date passed by less than a day, such as -3_600 s, gives
                // 0 + 1 = 1, which the let turns into -1 so that a passed date always reads
                // negative. A value of -300_000 s gives -3 + 1 = -2, which is kept.
                val leftDays = ((remainingSeconds / 86_400L).toInt() + 1).let { value ->
                    if (remainingSeconds < 0L && value > -1) -1 else value
                }

                accountConnectEnabled = account.status != Status.BLOCKED

                // PAID and TRIAL win regardless of the days left; any other status becomes Expired
                // once its date has passed, and otherwise becomes Guest with no free time.
                currentSubscriptionStatus = when {
                    account.status == Status.PAID -> PeremenSubscriptionStatus.Premium(paidUntilSeconds)
                    account.status == Status.TRIAL -> PeremenSubscriptionStatus.Trial(paidUntilSeconds)
                    leftDays < 0 -> PeremenSubscriptionStatus.Expired
                    else -> PeremenSubscriptionStatus.Guest(0L)
                }

                updateUiStateFromStatus()
                restartTimersIfNeeded()
                // A blocked account has its tunnel set down after the UI has been updated to show
                // connecting as disabled.
                if (!accountConnectEnabled) {
                    tunnelManager.setState(VpnTunnelState.DOWN, null)
                }
            }

            is NetworkResult.Error -> {
                // Reasons are matched by their position in ErrorReason
                when (result.reason.ordinal) {
                    // Ordinal 0 opens the app update destination with the server's message.
                    0 -> {
                        routeNavigator.navigateToRoute(AppUpdateDestination(result.message ?: ""))
                    }

                    // Ordinal 7 opens the key rebind graph; other reasons and network failures
                    // leave the state unchanged.
                    7 -> {
                        routeNavigator.navigateToRoute(KeyRebindGraph)
                    }

                    else -> Unit
                }
            }

            is NetworkResult.Failure -> Unit
        }
    }

    /**
     * Reads the clock on every call, so the tickers only have to call this again to move the
     * countdowns forward.
     */
    fun updateUiStateFromStatus() {
        val status = currentSubscriptionStatus
        val nowMs = System.currentTimeMillis()

        val formatPlural = { pluralsRes: Int, count: Int ->
            ctxUtils.getQuantityStringWithNewContext(pluralsRes, count, count)
        }
        // Formats hours, minutes and seconds with two digits each: 3_725_000 ms is 3_725 s and
        // shows as 01:02:05; hours are not capped at 24.
        val formatTimer = { millis: Long ->
            val totalSeconds = millis / 1000L
            "%02d:%02d:%02d".format(totalSeconds / 3600L, totalSeconds % 3600L / 60L, totalSeconds % 60L)
        }

        val bottomBar: BottomBarUiState
        val accountEnabled: Boolean

        when (status) {
            is PeremenSubscriptionStatus.Guest -> {
                val leftFreeMillis = status.availableFreeMillis
                // With no free time left, the bar shows the limit title with no timer, and
                // connecting is disabled.
                bottomBar = if (leftFreeMillis <= 0L) {
                    Timer(
                        mode = Mode.GUEST,
                        title = ctxUtils.getStringWithNewContext(R.string.peremen_main_screen_timer_limit_label),
                        timerLabel = null,
                        isWarning = false
                    )
                } else {
                    // The warning turns on below ten minutes, which is 600_000 ms.
                    Timer(
                        mode = Mode.GUEST,
                        title = ctxUtils.getStringWithNewContext(R.string.peremen_main_screen_timer_label),
                        timerLabel = formatTimer(leftFreeMillis),
                        isWarning = leftFreeMillis < 600_000L
                    )
                }
                accountEnabled = leftFreeMillis > 0L
            }

            is PeremenSubscriptionStatus.Trial -> {
                // The value is clamped at zero, so a trial that has ended falls into the Empty
                // branch instead of showing a negative count.
                val remainingPaidMillis = (status.paidUntilSeconds * 1000L - nowMs).coerceAtLeast(0L)
                // The bar appears only during the last day, from 1 ms up to exactly 24 hours.
                bottomBar = if (remainingPaidMillis in 1..86_400_000L) {
                    val title = ctxUtils.getStringWithNewContext(R.string.peremen_left_time_title)
                    // Under an hour the rest is shown in minutes, otherwise in hours, both rounded up
                    val timerLabel = if (remainingPaidMillis < 3_600_000L) {
                        // Adding one unit minus a millisecond makes the division round up:
                        // 1_800_001 ms gives 1_860_000 / 60_000 = 31 minutes.
                        val minutes = ((remainingPaidMillis + 59_999L) / 60_000L).toInt()
                        formatPlural(R.plurals.peremen_trial_left_minutes_label, minutes)
                    } else {
                        // 5_400_000 ms, an hour and a half, gives 8_999_999 / 3_600_000 = 2 hours.
                        val hours = ((remainingPaidMillis + 3_599_999L) / 3_600_000L).toInt()
                        formatPlural(R.plurals.peremen_trial_left_hours_label, hours)
                    }
                    // The warning turns on at twenty minutes, 1_200_000 ms, or less.
                    Timer(
                        mode = Mode.TRIAL,
                        title = title,
                        timerLabel = timerLabel,
                        isWarning = remainingPaidMillis <= 1_200_000L
                    )
                } else {
                    BottomBarUiState.Empty
                }
                accountEnabled = accountConnectEnabled
            }

            is PeremenSubscriptionStatus.Premium -> {
                // Uses the same day count as loadUserData, but with the clock read at the top of
                // this method.
                val remainingSeconds = status.paidUntilSeconds - nowMs / 1000L
                val leftDays = ((remainingSeconds / 86_400L).toInt() + 1).let { value ->
                    if (remainingSeconds < 0L && value > -1) -1 else value
                }
                // The bar shows for seven days or fewer, including a passed date, whose -1 or
                // lower is clamped to 0 for the plural strings.
                bottomBar = if (leftDays < 8) {
                    val days = leftDays.coerceAtLeast(0)
                    Timer(
                        mode = Mode.PREMIUM,
                        title = formatPlural(R.plurals.peremen_left_days_label_1, days),
                        timerLabel = formatPlural(R.plurals.peremen_left_days_label_2, days),
                        isWarning = true
                    )
                } else {
                    BottomBarUiState.Empty
                }
                accountEnabled = accountConnectEnabled
            }

            PeremenSubscriptionStatus.Expired -> {
                // Expired alone uses Hidden; the other statuses use Empty when there is nothing to
                // count.
                bottomBar = BottomBarUiState.Hidden
                accountEnabled = accountConnectEnabled
            }

            PeremenSubscriptionStatus.Empty -> {
                bottomBar = BottomBarUiState.Empty
                accountEnabled = accountConnectEnabled
            }
        }

        // Only accountEnabled and bottomBar are replaced; the VPN list and selection stay as they
        // are.
        _uiState.getAndUpdate {
            return@getAndUpdate (it as PeremenMainScreenState).copy(
                accountEnabled = accountEnabled,
                bottomBar = bottomBar
            )
        }
    }

    /**
     * Must run after any change to the status or tunnel state, because the tick period and whether
     * saving runs are chosen from them only here. Callers on the main and IO threads take turns,
     * so each one cancels the jobs the one before it launched.
     */
    @Synchronized
    fun restartTimersIfNeeded() {
        val status = currentSubscriptionStatus
        bottomBarTimerJob?.cancel()
        // Guests tick every second only while connected with time left, so their time is spent
        // only while connected; trial and premium refresh once a minute; Expired, Empty and idle
        // guests get no ticker.
        val tickMillis = when {
            status is PeremenSubscriptionStatus.Guest &&
                currentTunnelState == VpnTunnelState.UP &&
                status.availableFreeMillis > 0L -> 1000L

            status is PeremenSubscriptionStatus.Trial ||
                status is PeremenSubscriptionStatus.Premium -> 60_000L

            else -> null
        }
        bottomBarTimerJob = tickMillis?.let { period ->
            viewModelScope.launch(Dispatchers.IO) {
                while (true) {
                    delay(period)
                    // The status is read fresh on each tick, because loadUserData or
                    // setupGuestFreeTime may replace it while the loop runs.
                    val current = currentSubscriptionStatus
                    if (current is PeremenSubscriptionStatus.Guest) {
                        // Each tick takes one period off and never goes below zero, so 5_000 ms
                        // becomes 4_000 ms. At zero the tunnel is stopped, the collector in init
                        // then restarts the timers, and with the tunnel down no ticker is started.
                        val leftMillis = (current.availableFreeMillis - period).coerceAtLeast(0L)
                        currentSubscriptionStatus = PeremenSubscriptionStatus.Guest(leftMillis)
                        updateUiStateFromStatus()
                        stopTunnelWhenGuestTimeExhausted(leftMillis)
                    } else {
                        updateUiStateFromStatus()
                    }
                }
            }
        }

        saveRemainMillisJob?.cancel()
        saveRemainMillisJob = when {
            status is PeremenSubscriptionStatus.Guest &&
                currentTunnelState == VpnTunnelState.UP &&
                status.availableFreeMillis > 0L -> viewModelScope.launch(Dispatchers.IO) {
                // Checks the live tunnel state, so the loop ends by itself within five seconds of
                // a disconnect; the first save happens right away.
                while (tunnelManager.tunnelState.value == VpnTunnelState.UP) {
                    saveRemainMillisIfGuest()
                    delay(5000)
                }
            }

            else -> null
        }
    }

    private suspend fun saveRemainMillisIfGuest() {
        val status = currentSubscriptionStatus
        if (status is PeremenSubscriptionStatus.Guest) {
            // Stores the in-memory countdown so that loadRemainingGuestMillis can read it back
            // later.
            val nextMillis = status.availableFreeMillis.coerceAtLeast(0L)
            guestRoleUseCase.repo.saveGuestFreeMillis(nextMillis)
        }
    }

    private suspend fun setupGuestFreeTime() {
        // Order matters: guest mode is set first, then the time is loaded, the status and UI are
        // refreshed, the timers start, and the tunnel is dropped if today's time is already used
        // up.
        guestRoleUseCase.setGuestMode(true)
        val availableFreeMillis = loadRemainingGuestMillis()
        currentSubscriptionStatus = PeremenSubscriptionStatus.Guest(availableFreeMillis)
        updateUiStateFromStatus()
        restartTimersIfNeeded()
        stopTunnelWhenGuestTimeExhausted(availableFreeMillis)
    }

    suspend fun loadRemainingGuestMillis(): Long {
        val repo = guestRoleUseCase.repo
        // Remote config gives the daily allowance in minutes; for example, 30 becomes 1_800_000
        // ms.
        val fullFreeMillis = remoteConfig.remoteConfig.getLong("free_time_minutes") * 60_000L
        val todayEpochDay = LocalDate.now(ZoneId.systemDefault()).toEpochDay()

        val savedEpochDay = repo.getGuestFreeEpochDay()
        // Days are compared in the device's time zone, so the allowance resets at local midnight.
        if (savedEpochDay != todayEpochDay) {
            // A new day starts with the full free time
            repo.saveGuestFreeEpochDay(todayEpochDay)
            repo.saveGuestFreeMillis(fullFreeMillis)
            return fullFreeMillis
        }

        // The saved value is clamped to between zero and the full allowance, so lowering the
        // remote allowance also caps a larger saved value.
        val savedMillis = repo.getGuestFreeMillis(
            guestRoleUseCase.remoteConfig.remoteConfig.getLong("free_time_minutes") * 60_000L
        ).coerceIn(0L, fullFreeMillis)
        // While disconnected, the saved value is returned as it is.
        if (tunnelManager.tunnelState.value != VpnTunnelState.UP) {
            return savedMillis
        }

        val updatedAt = repo.getGuestFreeMillisUpdatedAt()
        // With no recorded save time, there is nothing to subtract.
        if (updatedAt <= 0L) {
            return savedMillis
        }

        // Take off the time spent connected since the last save
        val elapsedMillis = (System.currentTimeMillis() - updatedAt).coerceAtLeast(0L)
        // For example, 600_000 ms saved and last updated 120_000 ms ago gives 480_000 ms, which is
        // saved only if it changed; a clock set backwards counts as zero time elapsed.
        val remainingMillis = (savedMillis - elapsedMillis).coerceIn(0L, fullFreeMillis)
        if (remainingMillis != savedMillis) {
            repo.saveGuestFreeMillis(remainingMillis)
        }
        return remainingMillis
    }

    suspend fun stopTunnelWhenGuestTimeExhausted(availableFreeMillis: Long) {
        // Does nothing while time is left or the tunnel is not up; zero is saved before the tunnel
        // drops, so the used-up state is kept.
        if (availableFreeMillis <= 0L && tunnelManager.tunnelState.value == VpnTunnelState.UP) {
            guestRoleUseCase.repo.saveGuestFreeMillis(0L)
            tunnelManager.setState(VpnTunnelState.DOWN, null)
        }
    }

    private suspend fun navigateIfStartupBannerNeeded(): Boolean {
        // Checked in this order, and only the first match is shown; if none match, it returns
        // false without navigating.
        val route = when {
            useCase.shouldShowPremiumAppliedNotification() -> MainPremiumAppliedNotificationDestination
            useCase.shouldShowPremiumAd() -> MainPremiumAdDestination
            useCase.shouldShowPremiumExpiredNotification() -> MainSubscriptionExpiredDestination
            useCase.shouldShowDailyLimitNotification() -> MainDailyLimitDestination
            else -> null
        } ?: return false

        routeNavigator.navigateToRoute(route)
        return true
    }

    suspend fun syncVpnListToggleIfSupported(
        state: PeremenMainScreenState
    ): PeremenMainScreenState {
        val vpnList = useCase.getVpnList()

        // A saved index past the end of the list, such as 3 for a two-item list, is reset to 0 and
        // saved; an empty list has lastIndex -1, so it also resets to 0.
        var selectedIndex = useCase.repo.getSelectedProxyTypeIndex()
        if (selectedIndex > vpnList.lastIndex) {
            useCase.repo.saveSelectedProxyType(0)
            selectedIndex = 0
        }

        return state.copy(
            vpnList = vpnList,
            selectedIndex = selectedIndex
        )
    }

    /**
     * Connects the base signature to the typed version; the cast relies on the state having come
     * from initialState.
     */
    override suspend fun syncVpnListToggleIfSupported(state: BaseMainState): BaseMainState =
        syncVpnListToggleIfSupported(state as PeremenMainScreenState)
}
