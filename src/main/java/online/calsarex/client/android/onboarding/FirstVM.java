/*
 * Holds the state for the first onboarding screen. The constructor publishes a state with the
 * default page text, then swaps in the TV text when ContextUtils reports a TV. Screens read the
 * read-only uiState, which is a view over the mutable flow built in the constructor.
 */
package online.calsarex.client.android.onboarding;

import androidx.lifecycle.ViewModel;

import awg.share.data_store.DataStoreRepository;

import com.vpneko.client.android.R;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import online.calsarex.client.android.core.Event;
import online.calsarex.client.android.core.RemoteConfigRepository;
import online.calsarex.client.android.navigation.RouteNavigator;
import online.calsarex.client.android.onboarding.navigation.OnboardingFirstScreenState;
import online.calsarex.client.android.util.ContextUtils;

public final class FirstVM extends ViewModel {
    public final ContextUtils ctxUtils;
    public final RouteNavigator routeNavigator;
    public final StateFlow<Event> events;
    /**
     * Read-only view of the constructor's mutable flow, so collectors see the TV replacement.
     */
    public final StateFlow<OnboardingFirstScreenState> uiState;

    public FirstVM(RouteNavigator routeNavigator, DataStoreRepository dataStore, RemoteConfigRepository remoteConfigRepository, ContextUtils ctxUtils) {
        super();
        this.ctxUtils = ctxUtils;
        this.routeNavigator = routeNavigator;
        this.events = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(Event.None.INSTANCE));
        // Starts with the default text so uiState holds a value before the TV check runs.
        MutableStateFlow<OnboardingFirstScreenState> screenState = StateFlowKt.MutableStateFlow(new OnboardingFirstScreenState(R.string.page_1_content));
        this.uiState = FlowKt.asStateFlow(screenState);
        // Switch to the TV-specific text when running on a TV
        OnboardingFirstScreenState previous;
        int contentRes;
        // Compare-and-set loop: it reads the current value, builds a replacement and retries only
        // if another writer changed the value between the read and the set.
        do {
            previous = screenState.getValue();
            OnboardingFirstScreenState state = (OnboardingFirstScreenState) previous;
            // Evaluated on every attempt, so each retry takes a fresh TV check.
            contentRes = this.ctxUtils.isTv() ? R.string.page_1_content_for_tv : R.string.page_1_content;
            state.getClass();
        } while (!screenState.compareAndSet(previous, new OnboardingFirstScreenState(contentRes)));
    }
}
