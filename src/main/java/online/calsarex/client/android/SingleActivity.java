package online.calsarex.client.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import awg.share.LanguageStore;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.vpneko.client.android.R;

import io.ktor.events.EventDefinition;
import io.ktor.http.URLUtilsKt;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.text.RegexKt;
import kotlin.uuid.UuidKt;

import online.calsarex.client.android.login.LoginNavCommand;
import online.calsarex.client.android.login.LoginNavigator;
import online.calsarex.client.android.uikit.ThemeKt;
import online.calsarex.client.android.util.ContextUtils;
import online.calsarex.client.android.util.LocalizationKt;

import org.koin.java.KoinJavaComponent;
import org.koin.viewmodel.CreationExtrasExtKt;
import org.koin.viewmodel.GetViewModelKt;

/**
 * The only activity shown. It applies the stored language before resources load, shows the splash
 * screen, draws edge to edge, hosts the Compose content and starts billing.
 */
public final class SingleActivity extends ComponentActivity {
    /**
     * NONE means first access takes no lock, so two threads reading it at once could each build a
     * view model. The delegates below do synchronize.
     */
    public final Lazy viewModel$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            () -> GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(SingleActivityVM.class),
                    getViewModelStore(), null, getDefaultViewModelCreationExtras(), null,
                    KoinJavaComponent.getKoin().getScopeRegistry().getRootScope(), null));
    public final Lazy contextUtils$delegate = KoinJavaComponent.inject(ContextUtils.class);
    public final Lazy coreContextUtils$delegate = KoinJavaComponent.inject(ContextUtils.class);
    /**
     * Set while a screen that watches for screenshots (the profile) is at least started.
     */
    public boolean detectScreenshots;
    /**
     * Built on the first getBillingClient call, through SingleActivityActions case 0.
     */
    public final Lazy billingClient$delegate = LazyKt.lazy(new SingleActivityActions(this, 0));

    public final BillingClient getBillingClient() {
        return (BillingClient) this.billingClient$delegate.getValue();
    }

    public final SingleActivityVM getViewModel() {
        return (SingleActivityVM) this.viewModel$delegate.getValue();
    }

    @Override // android.app.Activity, android.view.ContextThemeWrapper
    public final void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so this injection is resolved before anything
        // else in the activity.
        ContextUtils contextUtils = (ContextUtils) this.contextUtils$delegate.getValue();
        Configuration configuration = newBase.getResources().getConfiguration();
        LanguageStore languageStore = contextUtils.languageStore;
        Configuration localizedConfiguration = LocalizationKt.localizedConfiguration(configuration, languageStore.getLanguage());
        String language = languageStore.getLanguage();
        // Cache the localized context for the chosen language
        contextUtils.cachedLocalizedContext = contextUtils.ctx.createConfigurationContext(localizedConfiguration);
        // Stored together with the cached context so both describe the same language.
        contextUtils.cachedLanguage = language;
        // The activity's own resources follow the stored language rather than the system one.
        super.attachBaseContext(newBase.createConfigurationContext(localizedConfiguration));
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        // API 31 and later use the platform splash screen. Older versions use the compat
        // implementation. install must come before super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // The splash stays up while this activity's condition holds. It is checked before each
        // frame is drawn.
        splashScreen.setKeepOnScreenCondition(() -> !getViewModel().getUiState().getValue().isStartupReady());

        // Edge-to-edge with transparent status bar and default scrim navigation bar
        SystemBarStyle statusBarStyle = SystemBarStyle.auto(0, 0);
        SystemBarStyle navigationBarStyle = SystemBarStyle.auto(EdgeToEdge.getDefaultLightScrim(), EdgeToEdge.getDefaultDarkScrim());
        // The implementation is picked once per process by API level and cached in the shared
        // field. Later activities reuse it.
        // Attach the listener view only if none is attached yet
        // The styles are applied once now. The listener view holds the same action for later runs.
        EdgeToEdge.enable(this, statusBarStyle, navigationBarStyle);

        // The window background matches the app color scheme, so any area Compose has not drawn
        // yet has the theme colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(ThemeKt.getVpnnBackgroundArgb()));

        Window insetsWindow = getWindow();
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(insetsWindow, getWindow().getDecorView());
        // false gives light status and navigation bar icons, meant for a dark background.
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);

        Function2 content = new ComposableLambdaImpl(-802721056, true, new SingleActivityContent(this, 0));
        View existingChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingComposeView = existingChild instanceof ComposeView ? (ComposeView) existingChild : null;
        // An existing ComposeView is reused, so running this again swaps its content instead of
        // adding a second view.
        if (existingComposeView != null) {
            existingComposeView.setParentCompositionContext(null);
            existingComposeView.setContent(content);
            if (existingComposeView.isAttachedToWindow()) {
                existingComposeView.createComposition();
            }
        } else {
            ComposeView composeView = new ComposeView(this);
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            if (composeView.isAttachedToWindow()) {
                composeView.createComposition();
            }
            // Make the activity the view tree owner where none is set
            View rootView = getWindow().getDecorView();
            if (ViewTreeLifecycleOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(composeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Calling getBillingClient here builds the client before connecting.
        getBillingClient().startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The payment flow asks the client whether it is ready when it needs it.
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override // android.app.Activity
    public final void onStart() {
        super.onStart();
        // Fetch and activate remote config, then notify the activity
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // 43200 seconds (12 hours) is the minimum fetch interval used when none is stored. Fetched
        // values younger than this are reused.
        // This copies the handler's headers, so adding the fetch-type header leaves its own map
        // unchanged.
        Task<Void> fetchTask = remoteConfig.fetch();
        // Activation runs only after a successful fetch. The completion listener runs whether the
        // chain succeeded or failed.
        fetchTask.onSuccessTask(unused -> remoteConfig.activate())
                .addOnCompleteListener(task -> getViewModel().onRemoteConfigFetched());
    }

    public final void openKeyBot() {
        Uri strBuild = Uri.parse("https://t.me/").buildUpon()
                .appendPath(getViewModel().remoteConfigRepository.remoteConfig.getString("tg_key_bot")).build();
        Intent data = new Intent("android.intent.action.VIEW", strBuild);
        // Any failure to start the activity, such as no app handling the link, shows a toast
        // instead of crashing.
        try {
            startActivity(data);
        } catch (Exception unused) {
            Toast.makeText(this, R.string.error_missing_browser_telegram, Toast.LENGTH_SHORT).show();
        }
    }

    public final void openLinkInBrowser(String url) {
        Intent data = new Intent("android.intent.action.VIEW", Objects.requireNonNull(Uri.parse(url)));
        try {
            startActivity(data);
        } catch (Exception unused) {
            Toast.makeText(this, R.string.error_missing_browser, Toast.LENGTH_SHORT).show();
        }
    }

    public final void openTgChannel() {
        Uri strBuild = Uri.parse("https://t.me/").buildUpon()
                .appendPath(getViewModel().remoteConfigRepository.getTgChannel()).build();
        Intent data = new Intent("android.intent.action.VIEW", strBuild);
        try {
            startActivity(data);
        } catch (Exception unused) {
            Toast.makeText(this, R.string.error_missing_browser_telegram, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the app anew on top of this task; it starts where the session leads (main once signed
     * in).
     */
    public final void startMainActivity() {
        startActivity(new Intent(this, SingleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Back to the email screen of the login flow.
     */
    public final void openEnterEmailScreen() {
        KoinJavaComponent.<LoginNavigator>get(LoginNavigator.class).sendNavigationCommand(LoginNavCommand.NavToMain.EMAIL_INSTANCE);
    }

    /**
     * The code screen is opened by the login navigator with the email the code went to, so there
     * is nothing left to open here.
     */
    public final void openEnterCodeScreen() {
    }

    /**
     * Long duration, unlike the short error toasts above.
     */
    public final void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
