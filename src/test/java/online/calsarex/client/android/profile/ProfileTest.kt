/*
 * Runs the profile view model, taken from the app's Koin graph, against a backend started for each
 * test and the app's own tunnel manager. startedProfile sends OnStart and waits until a loaded
 * profile exists. After that, every step sends an action and then polls with awaitMain, since the
 * results arrive asynchronously. Sign-out and the saved protocol are checked by reading the data
 * store directly.
 */
package online.calsarex.client.android.profile

import online.calsarex.client.android.signInOnBackend
import online.calsarex.client.android.startBackend
import awg.share.data_store.DataStoreRepository
import awg.share.data_store.models.ProtocolMode
import awg.share.remoteconfig.RemoteConfigInterface
import kotlinx.coroutines.runBlocking
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.login.LoginNavCommand
import online.calsarex.client.android.profile.domain.SubscriptionStatus
import online.calsarex.client.android.profile.presentation.CommonProfileAction
import online.calsarex.client.android.profile.presentation.CommonProfileVM
import online.calsarex.client.android.tunnel.ConfigMapper
import online.calsarex.client.android.tunnel.TunnelManager
import online.calsarex.client.android.tunnel.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vpn.core.tunnel.VpnConfig
import vpn.core.tunnel.VpnTunnelState

/** P1/P2 through the profile view model as profileModule joins it, on the stand-in backend and tunnel. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Started as a field, so each test instance gets its own backend, which tearDown closes.
     */
    private val backend = startBackend()

    /**
     * repo is resolved with this helper while the test is being constructed, so the global Koin
     * context must already be running at that point.
     */
    private inline fun <reified T> get(): T = KoinJavaComponent.get(T::class.java)
    private val repo = get<DataStoreRepository>()

    @After
    fun tearDown() {
        backend.close()
        stopKoin()
    }

    private fun startedProfile(): CommonProfileVM {
        val vm = get<CommonProfileVM>()
        // OnStart needs an Activity. buildActivity(...).get() creates the instance without driving
        // its lifecycle.
        vm.onAction(ProfileAction.OnStart(Robolectric.buildActivity(SingleActivity::class.java).get()))
        // Both conditions must hold: loading has finished and a profile is present.
        awaitMain { !vm.uiState.value.isLoading && vm.uiState.value.profile != null }
        return vm
    }

    /** P1: the account's email and status; logout asks first, then signs out and leads to login. */
    @Test
    fun profileShowsAccountAndLogoutSignsOut() {
        signInOnBackend(backend, "cat@vpneko.test")
        val vm = startedProfile()
        assertEquals("cat@vpneko.test", vm.uiState.value.profile?.email)
        assertEquals(SubscriptionStatus.TRIAL, vm.uiState.value.profile?.subscriptionStatus)

        // Choosing Logout from the menu only raises the confirm dialog. Nothing is signed out
        // until LogoutConfirmed.
        vm.onAction(CommonProfileAction.MenuItemClicked(Logout))
        assertTrue(vm.uiState.value.showLogoutDialog)
        vm.onAction(ProfileAction.LogoutConfirmed)
        awaitMain { runBlocking { repo.getAccount() } == null }
        // After sign-out, the view model's route navigator must carry login's
        // NavToMain.EMAIL_INSTANCE command.
        awaitMain { vm.routeNavigator.navCommandFlow.value == LoginNavCommand.NavToMain.EMAIL_INSTANCE }
    }

    /** P2: changing the protocol while the AWG tunnel is up asks first; confirming stops the tunnel and saves the mode. */
    @Test
    fun protocolChangeWhileUpAsksThenStopsTunnel() {
        runBlocking {
            // The starting state is guest mode with AWG saved as the protocol. The tunnel is then
            // brought up with a parsed AWG config.
            repo.setGuestMode(true)
            repo.saveVpnProtocolMode(ProtocolMode.AWG)
        }
        val tunnel = get<TunnelManager>()
        tunnel.setState(VpnTunnelState.UP, VpnConfig.Awg(ConfigMapper.parseConfig(
            "[Interface]\nPrivateKey = dwfdEzIKpN08UxAdMmUyMz8GB5lxoQdroFr5aF10XLh=\nAddress = 10.8.0.2/32\n\n" +
                "[Peer]\nPublicKey = 3p7bfXt9wbTTW2HC7OQ1Nz+DQ8hbeGdNrfx+FG+IK08=\nAllowedIPs = 0.0.0.0/0\n"
        )))
        // The test waits until the tunnel reports running before it starts the profile, so the
        // view model sees a live AWG tunnel.
        awaitMain { tunnel.isRunning() }
        // The selector is on in the in-app remote-config defaults, which are set asynchronously.
        awaitMain { get<RemoteConfigInterface>().getBoolean("is_vpn_protocol_selector_enabled") }
        val vm = startedProfile()

        // Selecting another protocol while the tunnel runs only sets protocolChangeConfirm. The
        // tunnel stays UP, as the next assertion checks.
        vm.onAction(CommonProfileAction.SelectProtocol(ProtocolMode.VLESS))
        awaitMain { vm.uiState.value.protocolChangeConfirm == ProtocolMode.VLESS }
        assertEquals(VpnTunnelState.UP, tunnel.tunnelState.value)
        // Only after ConfirmProtocolChange is the VLESS mode saved and the tunnel taken DOWN.
        vm.onAction(ProfileAction.ConfirmProtocolChange)
        awaitMain { runBlocking { repo.getVpnProtocolMode() } == ProtocolMode.VLESS }
        assertEquals(VpnTunnelState.DOWN, tunnel.tunnelState.value)
    }
}
