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
import androidx.activity.EdgeToEdge$enableEdgeToEdge$1$2;
import androidx.activity.EdgeToEdgeApi23;
import androidx.activity.EdgeToEdgeApi26;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.EdgeToEdgeApi35;
import androidx.activity.EdgeToEdgeBase;
import androidx.activity.SystemBarStyle;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.foundation.BorderKt$$ExternalSyntheticLambda1;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.splashscreen.SplashScreen$Impl31;
import androidx.core.view.WindowInsetsControllerCompat$Impl23;
import androidx.core.view.WindowInsetsControllerCompat$Impl26;
import androidx.core.view.WindowInsetsControllerCompat$Impl30;
import androidx.core.view.WindowInsetsControllerCompat$Impl35;
import androidx.fragment.app.Fragment$2;
import androidx.lifecycle.ViewModelKt;
import androidx.room.concurrent.FileLock;
import androidx.work.OperationKt$$ExternalSyntheticLambda0;

import awg.share.LanguageStore;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.zzw;
import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors$DirectExecutor;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig$$ExternalSyntheticLambda2;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.FirebaseSessions$1$$ExternalSyntheticLambda0;
import com.vpneko.client.android.R;

import io.ktor.events.EventDefinition;
import io.ktor.http.URLUtilsKt;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.SynchronizedLazyImpl;
import kotlin.text.RegexKt;
import kotlin.uuid.UuidKt;

import online.calsarex.client.android.util.ContextUtils;

import org.koin.viewmodel.CreationExtrasExtKt;

import yads.cj0$$ExternalSyntheticLambda48;

/**
 * The only activity shown. It applies the stored language before resources load, shows the splash
 * screen, draws edge to edge, hosts the Compose content and starts billing.
 */
public final class SingleActivity extends ComponentActivity {
    /**
     * NONE means first access takes no lock, so two threads reading it at once could each build a
     * view model. The delegates below do synchronize.
     */
    public final Lazy viewModel$delegate = ResultKt.lazy(LazyThreadSafetyMode.NONE,
            new SingleActivity$special$$inlined$inject$default$1(this, 2));
    public final Lazy contextUtils$delegate = ResultKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            new SingleActivity$special$$inlined$inject$default$1(this, 0));
    public final Lazy coreContextUtils$delegate = ResultKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            new SingleActivity$special$$inlined$inject$default$1(this, 1));
    /**
     * Built on the first getBillingClient call, through SingleActivityActions case 0.
     */
    public final SynchronizedLazyImpl billingClient$delegate = new SynchronizedLazyImpl(new SingleActivityActions(this, 0));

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
        Configuration localizedConfiguration = UuidKt.localizedConfiguration(configuration, languageStore.getLanguage());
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
        int sdkInt = Build.VERSION.SDK_INT;
        // API 31 and later use the platform splash screen. Older versions use the FileLock
        // implementation. install must come before super.onCreate.
        FileLock splashScreen = sdkInt >= 31 ? new SplashScreen$Impl31(this) : new FileLock(this);
        splashScreen.install();
        super.onCreate(savedInstanceState);
        // The splash stays up while this activity's condition holds. It is checked before each
        // frame is drawn.
        splashScreen.setKeepOnScreenCondition(new SingleActivity$$ExternalSyntheticLambda0(this));

        // Edge-to-edge with transparent status bar and default scrim navigation bar
        SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, new BorderKt$$ExternalSyntheticLambda1(1));
        SystemBarStyle navigationBarStyle = new SystemBarStyle(EdgeToEdge.DefaultLightScrim, EdgeToEdge.DefaultDarkScrim,
                new BorderKt$$ExternalSyntheticLambda1(1));
        View decorView = getWindow().getDecorView();
        EdgeToEdgeBase edgeToEdge = EdgeToEdge.Impl;
        // The implementation is picked once per process by API level and cached in the shared
        // field. Later activities reuse it.
        if (edgeToEdge == null) {
            if (sdkInt >= 35) {
                edgeToEdge = new EdgeToEdgeApi35();
            } else if (sdkInt >= 30) {
                edgeToEdge = new EdgeToEdgeApi30();
            } else if (sdkInt >= 29) {
                edgeToEdge = new EdgeToEdgeApi29();
            } else if (sdkInt >= 28) {
                edgeToEdge = new EdgeToEdgeApi28();
            } else if (sdkInt >= 26) {
                edgeToEdge = new EdgeToEdgeApi26();
            } else {
                edgeToEdge = new EdgeToEdgeApi23();
            }
            EdgeToEdge.Impl = edgeToEdge;
        }
        OperationKt$$ExternalSyntheticLambda0 applySystemBars = new OperationKt$$ExternalSyntheticLambda0(edgeToEdge,
                statusBarStyle, navigationBarStyle, this, decorView, 1);
        ViewGroup decorGroup = (ViewGroup) decorView;
        // Attach the listener view only if none is attached yet
        boolean alreadyAttached = false;
        for (int index = 0; index < decorGroup.getChildCount(); index++) {
            View child = decorGroup.getChildAt(index);
            // A null child within getChildCount means the children changed during the loop.
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof EdgeToEdgeBase) {
                alreadyAttached = true;
                break;
            }
        }
        if (!alreadyAttached) {
            View listenerView = new EdgeToEdge$enableEdgeToEdge$1$2(applySystemBars, decorGroup.getContext());
            // This tag lets the loop above find the view on a later call, so no second listener is
            // added.
            listenerView.setTag(edgeToEdge);
            listenerView.setVisibility(View.GONE);
            listenerView.setWillNotDraw(true);
            decorGroup.addView(listenerView);
        }
        // The styles are applied once now. The listener view holds the same action for later runs.
        applySystemBars.run();
        Window window = getWindow();
        edgeToEdge.adjustLayoutInDisplayCutoutMode(window);

        // The window background matches the app color scheme, so any area Compose has not drawn
        // yet has the theme colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(ColorKt.toArgb_8_81llA(CreationExtrasExtKt.getVpnnColorScheme().background)));

        Window insetsWindow = getWindow();
        Fragment$2 insetsView = new Fragment$2(getWindow().getDecorView());
        RegexKt insetsController;
        if (sdkInt >= 35) {
            insetsController = new WindowInsetsControllerCompat$Impl35(insetsWindow, insetsView);
        } else if (sdkInt >= 30) {
            insetsController = new WindowInsetsControllerCompat$Impl30(insetsWindow, insetsView);
        } else if (sdkInt >= 26) {
            insetsController = new WindowInsetsControllerCompat$Impl26(insetsWindow, insetsView);
        } else {
            insetsController = new WindowInsetsControllerCompat$Impl23(insetsWindow, insetsView);
        }
        // false gives light status and navigation bar icons, meant for a dark background.
        insetsController.setAppearanceLightStatusBars(false);
        insetsController.setAppearanceLightNavigationBars(false);

        ComposableLambdaImpl content = new ComposableLambdaImpl(-802721056, new SingleActivityContent(this, 0), true);
        View existingChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingComposeView = existingChild instanceof ComposeView ? (ComposeView) existingChild : null;
        // An existing ComposeView is reused, so running this again swaps its content instead of
        // adding a second view.
        if (existingComposeView != null) {
            existingComposeView.setParentCompositionContext(null);
            existingComposeView.shouldCreateCompositionOnAttachedToWindow = true;
            existingComposeView.content.setValue(content);
            if (existingComposeView.isAttachedToWindow()) {
                existingComposeView.createComposition();
            }
        } else {
            ComposeView composeView = new ComposeView(this);
            composeView.setParentCompositionContext(null);
            composeView.shouldCreateCompositionOnAttachedToWindow = true;
            composeView.content.setValue(content);
            if (composeView.isAttachedToWindow()) {
                composeView.createComposition();
            }
            // Make the activity the view tree owner where none is set
            View rootView = getWindow().getDecorView();
            if (ViewModelKt.get_2(rootView) == null) {
                rootView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewModelKt.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (URLUtilsKt.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(composeView, ComponentActivityKt.DefaultActivityContentLayoutParams);
        }
        // Calling getBillingClient here builds the client before connecting.
        getBillingClient().startConnection(new EventDefinition(25));
    }

    @Override // android.app.Activity
    public final void onStart() {
        super.onStart();
        // Fetch and activate remote config, then notify the activity
        FirebaseRemoteConfig remoteConfig = ((RemoteConfigComponent) FirebaseApp.getInstance()
                .get(RemoteConfigComponent.class)).get();
        ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
        // 43200 seconds (12 hours) is the minimum fetch interval used when none is stored. Fetched
        // values younger than this are reused.
        long minimumFetchInterval = fetchHandler.frcSharedPrefs.frcSharedPrefs.getLong("minimum_fetch_interval_in_seconds", 43200L);
        // This copies the handler's headers, so adding the fetch-type header leaves its own map
        // unchanged.
        HashMap headers = new HashMap(fetchHandler.customHttpHeaders);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        zzw fetchTask = fetchHandler.fetchedConfigsCache.get()
                .continueWithTask(fetchHandler.executor, new cj0$$ExternalSyntheticLambda48(fetchHandler, minimumFetchInterval, headers));
        // Activation runs only after a successful fetch. The completion listener runs whether the
        // chain succeeded or failed.
        fetchTask.onSuccessTask(FirebaseExecutors$DirectExecutor.INSTANCE, new FirebaseSessions$1$$ExternalSyntheticLambda0(9))
                .onSuccessTask(remoteConfig.executor, new FirebaseRemoteConfig$$ExternalSyntheticLambda2(remoteConfig))
                .addOnCompleteListener(new SingleActivity$$ExternalSyntheticLambda0(this));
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
     * Long duration, unlike the short error toasts above.
     */
    public final void showToast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
