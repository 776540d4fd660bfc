/*
 * A view model that only holds its injected navigator, use case, context utilities and remote
 * config, and exposes fixed state flows for the screen.
 */
package online.calsarex.client.android.keyrebind.presentation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import online.calsarex.client.android.core.Event;
import online.calsarex.client.android.core.RemoteConfigRepository;
import online.calsarex.client.android.keyrebind.domain.UseCase;
import online.calsarex.client.android.keyrebind.navigation.KeyRebindNavigator;
import online.calsarex.client.android.util.ContextUtils;

/**
 * Holds no behaviour of its own: the key rebind state, not loading, and no event.
 */
public final class KeyRebindVM extends androidx.lifecycle.ViewModel {
    public final KeyRebindNavigator routeNavigator;
    public final UseCase useCase;
    public final ContextUtils ctxUtils;
    public final RemoteConfigRepository remoteConfig;
    /**
     * This is a read-only view of a flow created here and not kept anywhere, so its value stays
     * UiState(false).
     */
    public final StateFlow<UiState> uiState = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(new UiState(false)));
    /**
     * The cast gives the flow the type Event rather than Event.None, matching the declared
     * StateFlow<Event>.
     */
    public final StateFlow<Event> events = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow((Event) Event.None.INSTANCE));

    public KeyRebindVM(KeyRebindNavigator routeNavigator, UseCase useCase, ContextUtils ctxUtils, RemoteConfigRepository remoteConfig) {
        this.routeNavigator = routeNavigator;
        this.useCase = useCase;
        this.ctxUtils = ctxUtils;
        this.remoteConfig = remoteConfig;
    }
}
