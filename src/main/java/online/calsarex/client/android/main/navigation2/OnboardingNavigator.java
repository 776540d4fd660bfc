package online.calsarex.client.android.main.navigation2;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

import online.calsarex.client.android.navigation.LoginGraph;
import online.calsarex.client.android.navigation.MainGraph;
import online.calsarex.client.android.navigation.NavCommand;
import online.calsarex.client.android.navigation.NavCommand$Idle;
import online.calsarex.client.android.navigation.NavCommand$OpenTgChannel;
import online.calsarex.client.android.navigation.RouteNavigator;
import online.calsarex.client.android.navigation.TgChannelDestination;

import vpn.base.navigation.VpnnDestinations;

public final class OnboardingNavigator implements RouteNavigator {
    public final StateFlowImpl navCommandFlow = FlowKt.MutableStateFlow(NavCommand$Idle.INSTANCE);

    @Override // online.calsarex.client.android.navigation.RouteNavigator
    public final StateFlowImpl getNavCommandFlow() {
        return this.navCommandFlow;
    }

    @Override // online.calsarex.client.android.navigation.RouteNavigator
    public final void navigateToRoute(VpnnDestinations vpnDestinations) {
        // Throws on a null destination before any command is published.
        vpnDestinations.getClass();
        // Any destination not matched below publishes Idle.
        NavCommand command = NavCommand$Idle.INSTANCE;
        // The checks run in order; the second onboarding page sends its own NavToMain instance,
        // not the one used for MainGraph.
        if (vpnDestinations instanceof OnboardingSecondDestination) {
            command = OnboardingNavCommand$NavToMain.INSTANCE$1;
        } else if (vpnDestinations.equals(LoginGraph.INSTANCE)) {
            command = OnboardingNavCommand$NavToLogin.INSTANCE;
        } else if (vpnDestinations.equals(MainGraph.INSTANCE)) {
            command = OnboardingNavCommand$NavToMain.INSTANCE;
        } else if (vpnDestinations instanceof TgChannelDestination) {
            command = new NavCommand$OpenTgChannel(((TgChannelDestination) vpnDestinations).channel);
        }
        StateFlowImpl stateFlowImpl = this.navCommandFlow;
        stateFlowImpl.getClass();
        // State flows drop a value equal to the current one, so the same singleton command twice
        // in a row reaches collectors only once unless another value is published in between.
        stateFlowImpl.updateState(null, command);
    }
}
