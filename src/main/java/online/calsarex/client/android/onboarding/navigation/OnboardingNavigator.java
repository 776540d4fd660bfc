/*
 * Turns destination requests into onboarding navigation commands and publishes them on a state
 * flow for a collector to act on. Only the latest command is kept. Because StateFlow skips values
 * equal to the current one, publishing the same singleton command twice in a row emits only once.
 */
package online.calsarex.client.android.onboarding.navigation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import online.calsarex.client.android.navigation.LoginGraph;
import online.calsarex.client.android.navigation.MainGraph;
import online.calsarex.client.android.navigation.NavCommand;
import online.calsarex.client.android.navigation.RouteNavigator;
import online.calsarex.client.android.navigation.TgChannelDestination;

import vpn.base.navigation.VpnnDestinations;

public final class OnboardingNavigator implements RouteNavigator {
    public final MutableStateFlow<NavCommand> navCommandFlow = StateFlowKt.MutableStateFlow(NavCommand.Idle.INSTANCE);

    @Override // online.calsarex.client.android.navigation.RouteNavigator
    public final MutableStateFlow<NavCommand> getNavCommandFlow() {
        return this.navCommandFlow;
    }

    @Override // online.calsarex.client.android.navigation.RouteNavigator
    public final void navigateToRoute(VpnnDestinations vpnDestinations) {
        // Throws NullPointerException on a null destination before any command is published.
        vpnDestinations.getClass();
        // Default for any destination matched by none of the checks below, so an unknown
        // destination replaces the last command with Idle.
        NavCommand command = NavCommand.Idle.INSTANCE;
        // The checks run in order; the second onboarding page has its own command.
        if (vpnDestinations instanceof OnboardingSecondDestination) {
            command = OnboardingNavCommand.NavToSecondPage.INSTANCE;
        } else if (vpnDestinations.equals(LoginGraph.INSTANCE)) {
            command = OnboardingNavCommand.NavToLogin.INSTANCE;
        } else if (vpnDestinations.equals(MainGraph.INSTANCE)) {
            command = OnboardingNavCommand.NavToMain.INSTANCE;
        } else if (vpnDestinations instanceof TgChannelDestination) {
            // The channel comes from the destination itself, and a new command object is built on
            // every call.
            command = new NavCommand.OpenTgChannel(((TgChannelDestination) vpnDestinations).getChannel());
        }
        MutableStateFlow<NavCommand> commandFlow = this.navCommandFlow;
        commandFlow.getClass();
        // Overwrites the previous command, so an unconsumed earlier command is lost.
        commandFlow.setValue(command);
    }
}
