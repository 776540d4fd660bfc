/*
 * Builds the objects of the core dependency graph on demand. Each instance is bound to one
 * definition number, and invoke switches on it. The branch resolves every constructor argument
 * from the Scope passed as receiver, keyed by Kotlin class with the other two arguments null, and
 * returns a new object. Many branches request by type what other branches build, so the results
 * chain together: data store, JSON and remote config feed repositories and mappers, those feed the
 * auth facade and use cases, and those feed the key-rebind and login view models. The second
 * invoke argument is never read, and the fixed number is the only state kept between calls.
 */
package online.calsarex.client.android.core;

import awg.analytics.AnalyticsTracker;
import awg.notification.subscription.SubscriptionExpirationNotificationsManagerImpl;
import awg.share.data_store.DataStoreRepository;
import awg.share.product.config.KnownProducts;
import awg.share.product.config.ProductCapabilitiesImpl;
import awg.share.remoteconfig.RemoteConfigInterface;

import io.ktor.client.HttpClient;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.serialization.json.Json;

import online.calsarex.client.android.core.auth.AuthAccountMapper;
import online.calsarex.client.android.core.auth.AuthFacadeImpl;
import online.calsarex.client.android.core.auth.AuthSessionMapper;
import online.calsarex.client.android.core.auth.MagicConfigMapper;
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider;
import online.calsarex.client.android.core.productconfig.ProductConfigActivator;
import online.calsarex.client.android.core.productconfig.ProductConfigStoreImpl;
import online.calsarex.client.android.core.remoteconfig.AppConfigRepository;
import online.calsarex.client.android.core.remoteconfig.LoadStaticRemoteConfigUseCase;
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource;
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy;
import online.calsarex.client.android.keyrebind.data.Api;
import online.calsarex.client.android.keyrebind.domain.UseCase;
import online.calsarex.client.android.keyrebind.navigation.KeyRebindNavigator;
import online.calsarex.client.android.keyrebind.presentation.UiState;
import online.calsarex.client.android.keyrebind.presentation.KeyRebindVM;
import online.calsarex.client.android.keyrebind.presentation.peremen.PeremenKeyRebindScreenState;
import online.calsarex.client.android.keyrebind.presentation.peremen.PeremenKeyRebindVM;
import online.calsarex.client.android.keyrebind.presentation.vpneko.VPNekoKeyRebindVM;
import online.calsarex.client.android.login.EnterCodeVM;
import online.calsarex.client.android.login.EnterEmailVM;
import online.calsarex.client.android.login.LoginApi;
import online.calsarex.client.android.login.LoginMapper;
import online.calsarex.client.android.login.LoginNavigator;
import online.calsarex.client.android.login.MagicUseCase;
import online.calsarex.client.android.login.MagicViewModel;
import online.calsarex.client.android.login.QuickLoginUseCase;
import online.calsarex.client.android.login.QuickLoginViewModel;
import online.calsarex.client.android.login.SendCodeUseCase;
import online.calsarex.client.android.login.SendEmailUseCase;
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeVM;
import online.calsarex.client.android.login.vpneko.VPNekoEnterEmailVM;
import online.calsarex.client.android.network.Endpoints;
import online.calsarex.client.android.tunnel.ConfigMapper;
import online.calsarex.client.android.tunnel.TunnelManager;
import online.calsarex.client.android.util.ContextUtils;


import vpn.core.tunnel.VpnTunnelManager;

/**
 * Implements the raw Function2 so this one class can act as the factory for every definition. The
 * number alone decides which type comes back, so two instances with the same number build the same
 * type.
 */
public final class CoreModuleDefinition implements Function2 {
    /**
     * Picks the branch in invoke. Values 0 to 28 each have their own case, and every other value,
     * negative ones included, falls to the default branch and builds a VPNekoEnterCodeVM.
     */
    public final int definitionId;

    /**
     * Every call to invoke goes through new in each branch, so one instance can be called
     * repeatedly and returns a fresh object each time.
     */
    public CoreModuleDefinition(int definitionId) {
        this.definitionId = definitionId;
    }

    /**
     * Casts receiver to Scope only in branches that resolve something, so cases 9, 13, 14 and 26
     * ignore it entirely. In every other branch a receiver that is not a Scope throws
     * ClassCastException before anything is constructed.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object parameters) {
        // Read before the switch, but only case 19 uses it.
        Event.None none = Event.None.INSTANCE;

        // In each branch all arguments are resolved before the constructor runs, so a resolve that
        // throws ends the branch with no object built.
        switch (this.definitionId) {
            case 0: {
                Scope scope = (Scope) receiver;
                DataStoreRepository dataStore = (DataStoreRepository) scope.resolve(Reflection.getOrCreateKotlinClass(DataStoreRepository.class), null, null);
                // Written out in full because the unqualified RemoteConfigRepository in this file
                // is the core package's own type, built in case 3 and requested in cases 6, 17 and
                // 20 to 22. The two are separate keys for resolve, so swapping one for the other
                // changes which object is injected.
                awg.share.RemoteConfigRepository remoteConfigRepository = (awg.share.RemoteConfigRepository) scope.resolve(Reflection.getOrCreateKotlinClass(awg.share.RemoteConfigRepository.class), null, null);
                ProductCapabilitiesImpl productCapabilities = (ProductCapabilitiesImpl) scope.resolve(Reflection.getOrCreateKotlinClass(ProductCapabilitiesImpl.class), null, null);
                return new VpnProtocolResolver(dataStore, remoteConfigRepository, productCapabilities);
            }
            // Builds the override policy that cases 2 and 6 request by type. Its constructor takes
            // no arguments.
            case 1: {
                Scope scope = (Scope) receiver;
                KnownProducts products = (KnownProducts) scope.resolve(Reflection.getOrCreateKotlinClass(KnownProducts.class), null, null);
                return new StaticRemoteConfigOverridePolicy();
            }
            case 2: {
                Scope scope = (Scope) receiver;
                AppConfigRepository appConfigRepository = (AppConfigRepository) scope.resolve(Reflection.getOrCreateKotlinClass(AppConfigRepository.class), null, null);
                StaticJsonRemoteConfigSource source = (StaticJsonRemoteConfigSource) scope.resolve(Reflection.getOrCreateKotlinClass(StaticJsonRemoteConfigSource.class), null, null);
                StaticRemoteConfigOverridePolicy policy = (StaticRemoteConfigOverridePolicy) scope.resolve(Reflection.getOrCreateKotlinClass(StaticRemoteConfigOverridePolicy.class), null, null);
                // Combines the app config repository with the static JSON source and the override
                // policy. Case 6 also requests that same source and policy.
                return new LoadStaticRemoteConfigUseCase(appConfigRepository, source, policy);
            }
            case 3: {
                Scope scope = (Scope) receiver;
                RemoteConfigInterface remoteConfig = (RemoteConfigInterface) scope.resolve(Reflection.getOrCreateKotlinClass(RemoteConfigInterface.class), null, null);
                // Wraps the RemoteConfigInterface in the core package's RemoteConfigRepository.
                // That wrapper, not the interface, is the type that the later remote config
                // lookups in this file ask for.
                return new RemoteConfigRepository(remoteConfig);
            }
            case 4: {
                Scope scope = (Scope) receiver;
                ActiveAppConfigProvider appConfigProvider = (ActiveAppConfigProvider) scope.resolve(Reflection.getOrCreateKotlinClass(ActiveAppConfigProvider.class), null, null);
                // The user agent depends only on the active app config provider, which case 6 also
                // reads for the base URL.
                return new UserAgentRepositoryImpl(appConfigProvider);
            }
            case 5: {
                Scope scope = (Scope) receiver;
                DataStoreRepository dataStore = (DataStoreRepository) scope.resolve(Reflection.getOrCreateKotlinClass(DataStoreRepository.class), null, null);
                // The device id is kept through the data store alone.
                return new DeviceIdRepositoryImpl(dataStore);
            }
            case 6: {
                Scope scope = (Scope) receiver;
                ActiveAppConfigProvider appConfigProvider = (ActiveAppConfigProvider) scope.resolve(Reflection.getOrCreateKotlinClass(ActiveAppConfigProvider.class), null, null);
                RemoteConfigRepository remoteConfigRepository = (RemoteConfigRepository) scope.resolve(Reflection.getOrCreateKotlinClass(RemoteConfigRepository.class), null, null);
                StaticRemoteConfigOverridePolicy policy = (StaticRemoteConfigOverridePolicy) scope.resolve(Reflection.getOrCreateKotlinClass(StaticRemoteConfigOverridePolicy.class), null, null);
                StaticJsonRemoteConfigSource source = (StaticJsonRemoteConfigSource) scope.resolve(Reflection.getOrCreateKotlinClass(StaticJsonRemoteConfigSource.class), null, null);
                KnownProducts products = (KnownProducts) scope.resolve(Reflection.getOrCreateKotlinClass(KnownProducts.class), null, null);
                // The constructor is positional: provider, remote config repository, policy,
                // source, products. Reordering these resolves without matching the constructor
                // changes what each parameter receives, or fails to compile where the types
                // differ.
                return new BaseUrlRepositoryImpl(appConfigProvider, remoteConfigRepository, policy, source, products);
            }
            case 7: {
                Scope scope = (Scope) receiver;
                DataStoreRepository dataStore = (DataStoreRepository) scope.resolve(Reflection.getOrCreateKotlinClass(DataStoreRepository.class), null, null);
                Json json = (Json) scope.resolve(Reflection.getOrCreateKotlinClass(Json.class), null, null);
                // The product config store writes through the data store and encodes with the
                // shared Json instance.
                return new ProductConfigStoreImpl(dataStore, json);
            }
            case 8: {
                Scope scope = (Scope) receiver;
                DataStoreRepository dataStore = (DataStoreRepository) scope.resolve(Reflection.getOrCreateKotlinClass(DataStoreRepository.class), null, null);
                AuthAccountMapper accountMapper = (AuthAccountMapper) scope.resolve(Reflection.getOrCreateKotlinClass(AuthAccountMapper.class), null, null);
                AuthSessionMapper sessionMapper = (AuthSessionMapper) scope.resolve(Reflection.getOrCreateKotlinClass(AuthSessionMapper.class), null, null);
                MagicConfigMapper magicConfigMapper = (MagicConfigMapper) scope.resolve(Reflection.getOrCreateKotlinClass(MagicConfigMapper.class), null, null);
                SubscriptionExpirationNotificationsManagerImpl manager = (SubscriptionExpirationNotificationsManagerImpl) scope.resolve(Reflection.getOrCreateKotlinClass(SubscriptionExpirationNotificationsManagerImpl.class), null, null);
                // Takes the three auth mappers (the types built in cases 9, 10 and 11) and the
                // subscription expiration manager. Cases 16 and 20 to 22 look the facade up by the
                // concrete class AuthFacadeImpl, not an interface.
                return new AuthFacadeImpl(dataStore, accountMapper, sessionMapper, magicConfigMapper, manager);
            }
            case 9: {
                // Has no dependencies, so the receiver is never cast here.
                return new AuthAccountMapper();
            }
            case 10: {
                Scope scope = (Scope) receiver;
                AuthAccountMapper accountMapper = (AuthAccountMapper) scope.resolve(Reflection.getOrCreateKotlinClass(AuthAccountMapper.class), null, null);
                return new AuthSessionMapper();
            }
            case 11: {
                Scope scope = (Scope) receiver;
                Json json = (Json) scope.resolve(Reflection.getOrCreateKotlinClass(Json.class), null, null);
                // MagicConfigMapper goes to the auth facade in case 8. It is a different type from
                // the MagicConfigDecoder built next.
                return new MagicConfigMapper(json);
            }
            case 12: {
                Scope scope = (Scope) receiver;
                ConfigMapper configMapper = (ConfigMapper) scope.resolve(Reflection.getOrCreateKotlinClass(ConfigMapper.class), null, null);
                Json json = (Json) scope.resolve(Reflection.getOrCreateKotlinClass(Json.class), null, null);
                // The decoder is built from the tunnel ConfigMapper and Json. MagicUseCase in case
                // 21 requests it by type.
                return new MagicConfigDecoder(configMapper, json);
            }
            case 13: {
                // KnownProducts needs no dependencies. Cases 1 and 6 request it by type.
                return new KnownProducts();
            }
            case 14: {
                // A single navigator type is shared by the key-rebind view models in cases 17 to
                // 19, which each resolve it by class.
                return new KeyRebindNavigator();
            }
            case 15: {
                Scope scope = (Scope) receiver;
                Endpoints endpoints = (Endpoints) scope.resolve(Reflection.getOrCreateKotlinClass(Endpoints.class), null, null);
                HttpClient httpClient = (HttpClient) scope.resolve(Reflection.getOrCreateKotlinClass(HttpClient.class), null, null);
                // Api and UseCase here are the key-rebind data and domain types, not login ones.
                // Api pairs the endpoint table with the HttpClient the scope supplies.
                return new Api(endpoints, httpClient);
            }
            case 16: {
                Scope scope = (Scope) receiver;
                DataStoreRepository dataStore = (DataStoreRepository) scope.resolve(Reflection.getOrCreateKotlinClass(DataStoreRepository.class), null, null);
                Api api = (Api) scope.resolve(Reflection.getOrCreateKotlinClass(Api.class), null, null);
                AuthFacadeImpl authFacade = (AuthFacadeImpl) scope.resolve(Reflection.getOrCreateKotlinClass(AuthFacadeImpl.class), null, null);
                SubscriptionExpirationNotificationsManagerImpl manager = (SubscriptionExpirationNotificationsManagerImpl) scope.resolve(Reflection.getOrCreateKotlinClass(SubscriptionExpirationNotificationsManagerImpl.class), null, null);
                // The key-rebind use case needs the Api above, the auth facade, the data store and
                // the subscription manager. All three key-rebind view models request it.
                return new UseCase(dataStore, api, authFacade, manager);
            }
            case 17: {
                Scope scope = (Scope) receiver;
                KeyRebindNavigator navigator = (KeyRebindNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(KeyRebindNavigator.class), null, null);
                UseCase useCase = (UseCase) scope.resolve(Reflection.getOrCreateKotlinClass(UseCase.class), null, null);
                ContextUtils utils = (ContextUtils) scope.resolve(Reflection.getOrCreateKotlinClass(ContextUtils.class), null, null);
                // The core package RemoteConfigRepository, the one case 3 builds, not the
                // awg.share one.
                RemoteConfigRepository repo = (RemoteConfigRepository) scope.resolve(Reflection.getOrCreateKotlinClass(RemoteConfigRepository.class), null, null);
                // The view model holds its UiState(false) and Event.None flows itself.
                KeyRebindVM viewModel = new KeyRebindVM(navigator, useCase, utils, repo);
                return viewModel;
            }
            case 18: {
                Scope scope = (Scope) receiver;
                // Looked up under the TunnelManager class but cast to VpnTunnelManager, so
                // whatever the scope returns for that key has to be a VpnTunnelManager or this
                // line throws ClassCastException. Case 19 relies on the same.
                VpnTunnelManager tunnelManager = (VpnTunnelManager) scope.resolve(Reflection.getOrCreateKotlinClass(TunnelManager.class), null, null);
                KeyRebindNavigator navigator = (KeyRebindNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(KeyRebindNavigator.class), null, null);
                UseCase useCase = (UseCase) scope.resolve(Reflection.getOrCreateKotlinClass(UseCase.class), null, null);
                // Tunnel manager comes first here, but third in case 19, because each view model's
                // constructor fixes its own order.
                return new VPNekoKeyRebindVM(tunnelManager, navigator, useCase);
            }
            case 19: {
                Scope scope = (Scope) receiver;
                KeyRebindNavigator navigator = (KeyRebindNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(KeyRebindNavigator.class), null, null);
                UseCase useCase = (UseCase) scope.resolve(Reflection.getOrCreateKotlinClass(UseCase.class), null, null);
                VpnTunnelManager tunnelManager = (VpnTunnelManager) scope.resolve(Reflection.getOrCreateKotlinClass(TunnelManager.class), null, null);
                // The state flow is created here rather than inside the view model, so this branch
                // can still write to it after construction. It starts with an empty version string
                // and loading false.
                MutableStateFlow screenState = StateFlowKt.MutableStateFlow(new PeremenKeyRebindScreenState("", false));
                // The view model receives the mutable flow itself, so the update below is the
                // state it will see.
                PeremenKeyRebindVM vm = new PeremenKeyRebindVM(navigator, useCase, tunnelManager, screenState);
                FlowKt.asStateFlow(screenState);
                FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(none));
                // Sets the app version, keeping the loading flag
                Object current;
                PeremenKeyRebindScreenState updated;
                // Reads the current state, builds a copy carrying the version string and the same
                // isLoading, and retries if compareAndSet finds another writer replaced the value
                // in between. For example, if loading flips to true after the read, the swap fails
                // and the next pass copies true, so a concurrent loading flag is never overwritten
                // with a stale one.
                do {
                    current = screenState.getValue();
                    PeremenKeyRebindScreenState state = (PeremenKeyRebindScreenState) current;
                    updated = new PeremenKeyRebindScreenState("v1.9.2.111", state.isLoading);
                } while (!screenState.compareAndSet(current, updated));
                // Returned only after the update, so the caller receives a view model whose state
                // already carries the version string.
                return vm;
            }
            case 20: {
                Scope scope = (Scope) receiver;
                LoginApi loginApi = (LoginApi) scope.resolve(Reflection.getOrCreateKotlinClass(LoginApi.class), null, null);
                AuthFacadeImpl authFacade = (AuthFacadeImpl) scope.resolve(Reflection.getOrCreateKotlinClass(AuthFacadeImpl.class), null, null);
                AuthAccountMapper accountMapper = (AuthAccountMapper) scope.resolve(Reflection.getOrCreateKotlinClass(AuthAccountMapper.class), null, null);
                LoginMapper loginMapper = (LoginMapper) scope.resolve(Reflection.getOrCreateKotlinClass(LoginMapper.class), null, null);
                RemoteConfigRepository remoteConfigRepository = (RemoteConfigRepository) scope.resolve(Reflection.getOrCreateKotlinClass(RemoteConfigRepository.class), null, null);
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) scope.resolve(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
                // Besides the login API, facade and mappers, the code-sending use case takes the
                // remote config repository and an analytics tracker. Case 24 and the default
                // branch request it.
                return new SendCodeUseCase(loginApi, authFacade, accountMapper, loginMapper, remoteConfigRepository, analyticsTracker);
            }
            case 21: {
                Scope scope = (Scope) receiver;
                MagicConfigDecoder decoder = (MagicConfigDecoder) scope.resolve(Reflection.getOrCreateKotlinClass(MagicConfigDecoder.class), null, null);
                LoginApi loginApi = (LoginApi) scope.resolve(Reflection.getOrCreateKotlinClass(LoginApi.class), null, null);
                LoginMapper mapper = (LoginMapper) scope.resolve(Reflection.getOrCreateKotlinClass(LoginMapper.class), null, null);
                RemoteConfigRepository remoteConfigRepository = (RemoteConfigRepository) scope.resolve(Reflection.getOrCreateKotlinClass(RemoteConfigRepository.class), null, null);
                AuthFacadeImpl authFacade = (AuthFacadeImpl) scope.resolve(Reflection.getOrCreateKotlinClass(AuthFacadeImpl.class), null, null);
                AuthAccountMapper accountMapper = (AuthAccountMapper) scope.resolve(Reflection.getOrCreateKotlinClass(AuthAccountMapper.class), null, null);
                ProductConfigActivator productConfigActivator = (ProductConfigActivator) scope.resolve(Reflection.getOrCreateKotlinClass(ProductConfigActivator.class), null, null);
                // Ties the magic config decoder from case 12 to the login API, auth facade and
                // product config activator. Argument order follows the MagicUseCase constructor,
                // not the order the types appear elsewhere in this file.
                return new MagicUseCase(decoder, loginApi, mapper, remoteConfigRepository, authFacade, accountMapper, productConfigActivator);
            }
            case 22: {
                Scope scope = (Scope) receiver;
                LoginApi loginApi = (LoginApi) scope.resolve(Reflection.getOrCreateKotlinClass(LoginApi.class), null, null);
                RemoteConfigRepository remoteConfigRepository = (RemoteConfigRepository) scope.resolve(Reflection.getOrCreateKotlinClass(RemoteConfigRepository.class), null, null);
                LoginMapper mapper = (LoginMapper) scope.resolve(Reflection.getOrCreateKotlinClass(LoginMapper.class), null, null);
                AuthFacadeImpl authFacade = (AuthFacadeImpl) scope.resolve(Reflection.getOrCreateKotlinClass(AuthFacadeImpl.class), null, null);
                AuthAccountMapper accountMapper = (AuthAccountMapper) scope.resolve(Reflection.getOrCreateKotlinClass(AuthAccountMapper.class), null, null);
                // Quick login needs the same login API, mapper, facade and account mapper as the
                // magic flow, but no decoder or product activator. Case 27 requests it.
                return new QuickLoginUseCase(loginApi, remoteConfigRepository, mapper, authFacade, accountMapper);
            }
            case 23: {
                Scope scope = (Scope) receiver;
                LoginNavigator navigator = (LoginNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(LoginNavigator.class), null, null);
                SendEmailUseCase sendEmailUseCase = (SendEmailUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(SendEmailUseCase.class), null, null);
                ContextUtils utils = (ContextUtils) scope.resolve(Reflection.getOrCreateKotlinClass(ContextUtils.class), null, null);
                ProductCapabilitiesImpl capabilities = (ProductCapabilitiesImpl) scope.resolve(Reflection.getOrCreateKotlinClass(ProductCapabilitiesImpl.class), null, null);
                // The email-entry view model takes ContextUtils and product capabilities. Case
                // 28's VPNeko variant swaps ContextUtils for GuestRoleUseCase.
                return new EnterEmailVM(navigator, sendEmailUseCase, utils, capabilities);
            }
            case 24: {
                Scope scope = (Scope) receiver;
                LoginNavigator navigator = (LoginNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(LoginNavigator.class), null, null);
                SendCodeUseCase sendCodeUseCase = (SendCodeUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(SendCodeUseCase.class), null, null);
                SendEmailUseCase sendEmailUseCase = (SendEmailUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(SendEmailUseCase.class), null, null);
                ContextUtils utils = (ContextUtils) scope.resolve(Reflection.getOrCreateKotlinClass(ContextUtils.class), null, null);
                // Takes both the send-code and send-email use cases, the same pair the default
                // branch passes to the VPNeko code view model, plus ContextUtils.
                return new EnterCodeVM(navigator, sendCodeUseCase, sendEmailUseCase, utils);
            }
            case 25: {
                Scope scope = (Scope) receiver;
                LoginNavigator navigator = (LoginNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(LoginNavigator.class), null, null);
                MagicUseCase magicUseCase = (MagicUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(MagicUseCase.class), null, null);
                ContextUtils utils = (ContextUtils) scope.resolve(Reflection.getOrCreateKotlinClass(ContextUtils.class), null, null);
                // The magic-link view model gets the MagicUseCase from case 21 and the shared
                // LoginNavigator.
                return new MagicViewModel(navigator, magicUseCase, utils);
            }
            case 26: {
                // LoginNavigator has no dependencies. Cases 23 to 25, 27, 28 and the default
                // branch all resolve it by class.
                return new LoginNavigator();
            }
            case 27: {
                Scope scope = (Scope) receiver;
                LoginNavigator navigator = (LoginNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(LoginNavigator.class), null, null);
                QuickLoginUseCase quickLoginUseCase = (QuickLoginUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(QuickLoginUseCase.class), null, null);
                ContextUtils utils = (ContextUtils) scope.resolve(Reflection.getOrCreateKotlinClass(ContextUtils.class), null, null);
                // Mirrors case 25 but with the quick-login use case from case 22.
                return new QuickLoginViewModel(navigator, quickLoginUseCase, utils);
            }
            case 28: {
                Scope scope = (Scope) receiver;
                LoginNavigator navigator = (LoginNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(LoginNavigator.class), null, null);
                SendEmailUseCase sendEmailUseCase = (SendEmailUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(SendEmailUseCase.class), null, null);
                GuestRoleUseCase guestRoleUseCase = (GuestRoleUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(GuestRoleUseCase.class), null, null);
                ProductCapabilitiesImpl capabilities = (ProductCapabilitiesImpl) scope.resolve(Reflection.getOrCreateKotlinClass(ProductCapabilitiesImpl.class), null, null);
                // Same navigator, send-email use case and capabilities as case 23, with
                // GuestRoleUseCase taking the place of ContextUtils.
                return new VPNekoEnterEmailVM(navigator, sendEmailUseCase, guestRoleUseCase, capabilities);
            }
            // Reached for 29 and for every number outside 0 to 28. It builds the VPNeko code-entry
            // view model from the same two use cases as case 24, without ContextUtils.
            default: {
                Scope scope = (Scope) receiver;
                LoginNavigator navigator = (LoginNavigator) scope.resolve(Reflection.getOrCreateKotlinClass(LoginNavigator.class), null, null);
                SendCodeUseCase sendCodeUseCase = (SendCodeUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(SendCodeUseCase.class), null, null);
                SendEmailUseCase sendEmailUseCase = (SendEmailUseCase) scope.resolve(Reflection.getOrCreateKotlinClass(SendEmailUseCase.class), null, null);
                return new VPNekoEnterCodeVM(navigator, sendCodeUseCase, sendEmailUseCase);
            }
        }
    }
}
