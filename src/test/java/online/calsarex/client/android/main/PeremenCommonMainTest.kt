/*
 * Checks two main view models taken straight from the Koin graph while a backend is running: the
 * Peremen one for a guest's daily free time, and the Common one for a signed-in account. The
 * fields start the backend and then resolve the data store and the tunnel manager from Koin.
 * tearDown stops the tunnel, closes the backend and stops Koin, in that order. Each test seeds the
 * data store before mainViewModel resolves the view model, and mainViewModel first waits until
 * remote config is readable.
 */
package online.calsarex.client.android.main

import online.calsarex.client.android.signInOnBackend
import online.calsarex.client.android.startBackend
import awg.share.data_store.DataStoreRepository
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.main.navigation.MainNavCommand
import online.calsarex.client.android.main.navigation.MainPremiumAdDestination
import online.calsarex.client.android.main.peremen.PeremenMainScreenState
import online.calsarex.client.android.main.peremen.PeremenMainScreenState.BottomBarUiState.Mode
import online.calsarex.client.android.main.peremen.PeremenMainScreenState.BottomBarUiState.Timer
import online.calsarex.client.android.main.peremen.PeremenMainViewModel
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.main.presentation.base.Subscription
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** M9 through the Peremen and Common main view models as mainModule joins them (no graph picks them by product). */
@RunWith(RobolectricTestRunner::class)
class PeremenCommonMainTest {
    private val backend = startBackend()

    /**
     * Resolves from the global Koin context by the Java class of the reified type.
     */
    private inline fun <reified T> get(): T = KoinJavaComponent.get(T::class.java)
    private val repo = get<DataStoreRepository>()
    private val tunnel = get<TunnelManager>()

    @After
    fun tearDown() {
        tunnel.stop()
        backend.close()
        stopKoin()
    }

    /** A view model once the remote-config defaults (set asynchronously) are readable. */
    private inline fun <reified T> mainViewModel(): T {
        val remoteConfig = get<RemoteConfigRepository>().remoteConfig
        // A free_time_minutes value above zero is taken as the sign that the defaults are set, so
        // the view model never reads zero.
        awaitMain { remoteConfig.getLong("free_time_minutes") > 0 }
        return get()
    }

    /** A returning guest with 2 s left today: timer bar with warning, premium-ad banner, connect → the countdown drops the tunnel at 0. */
    @Test
    fun peremenGuestSpendsDailyFreeTime() {
        runBlocking {
            repo.setGuestMode(true)
            repo.setUserHadFirstSession()
            // Stores today's epoch day in the system zone next to 2 000 ms of remaining time,
            // which the timer shows as 00:00:02 with its warning flag set.
            repo.saveGuestFreeEpochDay(LocalDate.now(ZoneId.systemDefault()).toEpochDay())
            repo.saveGuestFreeMillis(2_000L)
        }
        val vm = mainViewModel<PeremenMainViewModel>()
        fun state() = vm.uiState.value as PeremenMainScreenState
        // OnStart needs an Activity; Robolectric builds one here and get() returns it without
        // running any lifecycle step.
        vm.onAction(MainAction.OnStart(Robolectric.buildActivity(SingleActivity::class.java).get()))
        awaitMain { vm.routeNavigator.navCommandFlow.value == MainNavCommand.NavigateTo(MainPremiumAdDestination) }
        assertEquals(Timer(Mode.GUEST, "Free time left", "00:00:02", true), state().bottomBar)

        vm.onAction(MainAction.OnConnectButtonClick)
        awaitMain { tunnel.isRunning() }
        // Waits for the countdown to drop the tunnel and clear the timer label. It then expects
        // the account to be disabled and the stored remaining time to be zero.
        awaitMain { !tunnel.isRunning() && (state().bottomBar as Timer).timerLabel == null }
        assertEquals(false, state().accountEnabled)
        assertEquals(0L, runBlocking { repo.getGuestFreeMillis(1L) })
    }

    /** Common: a signed-in trial account gets its labels; the country selector lists the server's countries, the saved one reselected. */
    @Test
    fun commonMainLoadsAccountAndCountries() {
        signInOnBackend(backend, "fox@vpneko.test")
        runBlocking { repo.saveSelectedCountryCode("nl") }
        val vm = mainViewModel<CommonMainViewModel>()
        fun state() = vm.uiState.value as CommonMainState
        // Loading is asynchronous, so the three conditions are polled together: four countries
        // from the backend, the saved code reselected, and a non-empty email.
        awaitMain { state().countryList.size == 4 && state().selectedCountry.code == "nl" && state().email.isNotEmpty() }
        assertEquals("Trial", state().statusLabel)
        assertEquals(Subscription.PREMIUM, state().userSubscription)
    }
}
