/*
 * Twenty shared instances of one class, each tagged with a fixed integer id, implement several
 * unrelated callback interfaces. The id matters only in zza(), which switches on it to read one
 * measurement flag with its default. The other methods ignore the id. buildFromJson turns a
 * settings JSON object into a Settings value, filling in defaults. create(SSLSocket) and
 * matchesSocket pick and build a socket adapter from the socket's class. processRegistrar copies a
 * registrar's components, giving each named one a wrapped factory, and create(GmsRpc) hands its
 * argument to AnalyticsConnectorRegistrar.
 */
package org.slf4j.helpers;

import androidx.compose.foundation.text.TextLinkScope$$ExternalSyntheticLambda9;

import com.google.android.gms.dynamite.zzo;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzagu;
import com.google.android.gms.internal.measurement.zzagv;
import com.google.android.gms.internal.measurement.zzagx;
import com.google.android.gms.internal.measurement.zzahn;
import com.google.android.gms.internal.measurement.zzahp;
import com.google.android.gms.internal.measurement.zzaic;
import com.google.android.gms.internal.measurement.zzaie;
import com.google.android.gms.internal.measurement.zzaif;
import com.google.android.gms.internal.measurement.zzaih;
import com.google.android.gms.internal.measurement.zzaio;
import com.google.android.gms.internal.measurement.zzaiq;
import com.google.android.gms.internal.measurement.zzj;
import com.google.android.gms.internal.measurement.zznz;
import com.google.android.gms.internal.measurement.zzof;
import com.google.android.gms.internal.measurement.zzpi;
import com.google.android.gms.internal.measurement.zzz;
import com.google.android.gms.measurement.internal.zzbo;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.Settings$FeatureFlagData;
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform;
import com.google.firebase.messaging.GmsRpc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.SSLSocket;

import kotlin.text.StringsKt__StringsJVMKt;

import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter$Factory;
import okhttp3.internal.platform.android.SocketAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public final class NOPMDCAdapter implements zzbo, ComponentFactory, SettingsJsonTransform,
        DeferredSocketAdapter$Factory {

    /**
     * The shared instances carry ids 1 through 20; zza() has explicit cases for ids 1 to 18, so
     * the last two instances (ids 19 and 20) both reach its default branch.
     */
    public static final NOPMDCAdapter zza = new NOPMDCAdapter(1);
    public static final NOPMDCAdapter zza$1 = new NOPMDCAdapter(2);
    public static final NOPMDCAdapter zza$2 = new NOPMDCAdapter(3);
    public static final NOPMDCAdapter zza$3 = new NOPMDCAdapter(4);
    public static final NOPMDCAdapter zza$4 = new NOPMDCAdapter(5);
    public static final NOPMDCAdapter zza$5 = new NOPMDCAdapter(6);
    public static final NOPMDCAdapter zza$6 = new NOPMDCAdapter(7);
    public static final NOPMDCAdapter zza$7 = new NOPMDCAdapter(8);
    public static final NOPMDCAdapter zza$8 = new NOPMDCAdapter(9);
    public static final NOPMDCAdapter zza$9 = new NOPMDCAdapter(10);
    public static final NOPMDCAdapter zza$10 = new NOPMDCAdapter(11);
    public static final NOPMDCAdapter zza$11 = new NOPMDCAdapter(12);
    public static final NOPMDCAdapter zza$12 = new NOPMDCAdapter(13);
    public static final NOPMDCAdapter zza$13 = new NOPMDCAdapter(14);
    public static final NOPMDCAdapter zza$14 = new NOPMDCAdapter(15);
    public static final NOPMDCAdapter zza$15 = new NOPMDCAdapter(16);
    public static final NOPMDCAdapter zza$16 = new NOPMDCAdapter(17);
    public static final NOPMDCAdapter zza$17 = new NOPMDCAdapter(18);
    public static final NOPMDCAdapter zza$18 = new NOPMDCAdapter(19);
    public static final NOPMDCAdapter zza$19 = new NOPMDCAdapter(20);
    /**
     * Set once in the constructor and read only by the switch in zza(); no other method looks at
     * it.
     */
    public final int $r8$classId;

    public NOPMDCAdapter(int i) {
        this.$r8$classId = i;
    }

    /**
     * Computes the String.hashCode formula over the lower-cased characters, so strings that differ
     * only in case hash alike; for example "Ab" gives 97 * 31 + 98 = 3105. An empty string yields
     * 0, long strings wrap around silently on int overflow, and a null argument throws
     * NullPointerException at length().
     */
    public static final int _access$caseInsensitiveHashCode(String str) {
        int length = str.length();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            i = (i * 31) + Character.toLowerCase(str.charAt(i2));
        }
        return i;
    }

    @Override
    public Settings buildFromJson(NOPMDCAdapter adapter, JSONObject json)
            throws JSONException {
        json.optInt("settings_version", 0);
        // Given in seconds; it only affects the result when "expires_at" is absent, where it sets
        // how far in the future the settings expire.
        int cacheDuration = json.optInt("cache_duration", 3600);
        double onDemandUploadRatePerMinute =
                json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2d);
        int onDemandBackoffStepDurationSeconds =
                json.optInt("on_demand_backoff_step_duration_seconds", 60);
        zzo sessionData;
        // With no "session" object, the limit is read from a fresh empty JSONObject, so it always
        // falls back to 8, the same default a session object without the key would give.
        if (json.has("session")) {
            int customExceptionlimit =
                    json.getJSONObject("session").optInt("max_custom_exception_events", 8);
            sessionData = new zzo(customExceptionlimit);
        } else {
            int customExceptionlimit = new JSONObject().optInt("max_custom_exception_events", 8);
            sessionData = new zzo(customExceptionlimit);
        }
        // Unlike "session", "features" is required: org.json's getJSONObject throws JSONException
        // when the key is missing or not an object, so the whole parse fails.
        JSONObject featuresData = json.getJSONObject("features");
        boolean isCollectReportsEnabled = featuresData.optBoolean("collect_reports", true);
        boolean isCollectAnrEnabled = featuresData.optBoolean("collect_anrs", false);
        boolean isCollectBuildIdEnabled = featuresData.optBoolean("collect_build_ids", false);
        Settings$FeatureFlagData featureFlagData =
                new Settings$FeatureFlagData(
                        isCollectReportsEnabled,
                        isCollectAnrEnabled,
                        isCollectBuildIdEnabled);
        long expiresAtMs;
        // An explicit absolute expiry wins; otherwise expiry is now plus the cache duration,
        // multiplied as a long to avoid int overflow, e.g. the default 3600 seconds adds 3,600,000
        // ms to the current time.
        if (json.has("expires_at")) {
            expiresAtMs = json.optLong("expires_at");
        } else {
            expiresAtMs = (cacheDuration * 1000L) + System.currentTimeMillis();
        }
        return new Settings(expiresAtMs, sessionData, featureFlagData, onDemandUploadRatePerMinute,
                onDemandBackoffBase, onDemandBackoffStepDurationSeconds);
    }

    /**
     * Starts at the socket's own class and climbs superclasses, comparing simple names only. If
     * the chain runs out at the top of the hierarchy, it throws an AssertionError naming the
     * socket's original class rather than returning null.
     */
    @Override
    public SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException {
        Class<?> socketClass = sslSocket.getClass();
        Class<?> cls = socketClass;
        // Walk up the hierarchy until the OpenSSL socket implementation is found
        while (true) {
            if (cls.getSimpleName().equals("OpenSSLSocketImpl")) {
                return new AndroidSocketAdapter(cls);
            }
            cls = cls.getSuperclass();
            if (cls == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type "
                        + socketClass);
            }
        }
    }

    /**
     * A case-sensitive prefix test (ignoreCase is false) on the fully qualified class name, so
     * subclasses in other packages do not match even if they extend a matching class.
     */
    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        return StringsKt__StringsJVMKt.startsWith(
                sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    /**
     * Builds a new list in the registrar's order with one entry per component. Unnamed components
     * are added unchanged. Each named one is replaced by a copy with identical name, interfaces,
     * dependencies, instantiation, type and published events, whose factory is a lambda that
     * captures the name and the original component.
     */
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (Component component : (List<Component>) componentRegistrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                TextLinkScope$$ExternalSyntheticLambda9 wrappedFactory =
                        new TextLinkScope$$ExternalSyntheticLambda9(name, 17, component);
                component =
                        new Component(name, component.providedInterfaces, component.dependencies,
                                component.instantiation, component.type,
                                wrappedFactory,
                                component.publishedEvents);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    // Returns the measurement flag value selected by $r8$classId
    @Override
    public Object zza() {
        // Each case returns a flag of a fixed type with its built-in default. Ids 6, 7, 10, 14 and
        // 15 narrow a Long flag to int by cast, so values beyond the int range would be truncated.
        switch (this.$r8$classId) {
            case 1:
                List list = zzfy.zzbk;
                zzags.zza.get();
                return (Long) zzagu.zza.zzb(64, 15000L, "measurement.upload.initial_upload_delay_time").get();
            case 2:
                List list2 = zzfy.zzbk;
                zzags.zza.get();
                return (Long) zzagu.zza.zzb(73, 518400000L, "measurement.upload.max_queue_time").get();
            case 3:
                List list3 = zzfy.zzbk;
                zzags.zza.get();
                return (Long) zzagu.zza.zzb(36, 5000L, "measurement.service_client.idle_disconnect_millis").get();
            case 4:
                List list4 = zzfy.zzbk;
                zzags.zza.get();
                return (String) zzagu.zza.zzd(7, "measurement.config.url_authority", "app-measurement.com").get();
            case 5: {
                List list5 = zzfy.zzbk;
                zzaic.zza.get();
                zzz flagSet = zzaie.zza;
                AtomicReferenceArray flagCache = (AtomicReferenceArray) flagSet.zza;
                // Case 5 caches its flag in slot 2 of a shared AtomicReferenceArray, creating it
                // on first use.
                zzof flag = (zzof) flagCache.get(2);
                if (flag == null) {
                    // Create the flag lazily and cache it, keeping whichever instance wins the race
                    zzpi flagSource = (zzpi) ((zzj) flagSet.zzb).zza_3;
                    flag = new zznz("measurement.test.double_flag", flagSource);
                    // If compareAndSet installs the new flag, it is returned directly. If it fails
                    // because another thread stored one first, the slot is non-null, the loop
                    // ends, and the stored flag is read back, so all callers share one instance.
                    do {
                        if (flagCache.compareAndSet(2, null, flag)) {
                            return (Double) flag.get();
                        }
                    } while (flagCache.get(2) == null);
                    flag = (zzof) flagCache.get(2);
                }
                return (Double) flag.get();
            }
            case 6:
                List list6 = zzfy.zzbk;
                zzags.zza.get();
                return (int) ((Long) zzagu.zza.zzb(3, 100L, "measurement.max_bundles_per_iteration").get())
                        .longValue();
            case 7:
                List list7 = zzfy.zzbk;
                zzags.zza.get();
                return (int) ((Long) zzagu.zza.zzb(26, 7L,
                        "measurement.rb.attribution.client.min_ad_services_version").get()).longValue();
            case 8:
                List list8 = zzfy.zzbk;
                zzags.zza.get();
                return (String) zzagu.zza.zzd(58, "measurement.rb.attribution.uri_path",
                        "privacy-sandbox/register-app-conversion").get();
            case 9:
                List list9 = zzfy.zzbk;
                zzags.zza.get();
                return (String) zzagu.zza.zzd(13, "measurement.rb.attribution.event_params", "value|currency").get();
            case 10:
                List list10 = zzfy.zzbk;
                zzags.zza.get();
                return (int) ((Long) zzagu.zza.zzb(54, 16L, "measurement.rb.attribution.max_retry_delay_seconds")
                        .get()).longValue();
            case 11:
                List list11 = zzfy.zzbk;
                zzags.zza.get();
                return (Boolean) zzagu.zza.zza("measurement.config.bundle_for_all_apps_on_backgrounded", 2, true)
                        .get();
            case 12:
                List list12 = zzfy.zzbk;
                zzags.zza.get();
                // The key here is a numeric string rather than a dotted name; its default is
                // 3,600,000.
                return (Long) zzagu.zza.zzb(11, 3600000L, "45769094").get();
            case 13: {
                List list13 = zzfy.zzbk;
                // The local is only a cast of the holder's instance; the returned value comes from
                // the static field zzahp.zzc.
                zzahp instance = (zzahp) zzahn.zza.zzb.instance;
                return (Boolean) zzahp.zzc.get();
            }
            case 14: {
                List list14 = zzfy.zzbk;
                zzagx instance = (zzagx) zzagv.zza.zzb.instance;
                return (int) ((Long) zzagx.zza.get()).longValue();
            }
            case 15:
                List list15 = zzfy.zzbk;
                zzags.zza.get();
                return (int) ((Long) zzagu.zza.zzb(70, 1000L, "measurement.upload.max_events_per_bundle").get())
                        .longValue();
            case 16:
                List list16 = zzfy.zzbk;
                zzaif.zza.get();
                return (Boolean) zzaih.zza.zza("measurement.rb.attribution.uuid_generation", 8, true).get();
            case 17:
                List list17 = zzfy.zzbk;
                zzaif.zza.get();
                return (Boolean) zzaih.zza.zza("measurement.rb.attribution.service.trigger_uris_high_priority", 2,
                        true).get();
            case 18:
                List list18 = zzfy.zzbk;
                zzags.zza.get();
                return (Long) zzagu.zza.zzb(0, 10000L, "measurement.ad_id_cache_time").get();
            // Covers ids 19 and 20 and any other id not listed; the boolean is re-boxed into a
            // newly allocated Boolean instead of the cached Boolean instances.
            default: {
                zzaiq instance = (zzaiq) zzaio.zza.zzb.instance;
                boolean booleanValue = (Boolean) zzaiq.zza.get();
                return new Boolean(booleanValue);
            }
        }
    }

    /**
     * Pure delegation; the instance's id plays no part, so every shared instance behaves the same
     * here.
     */
    @Override
    public Object create(GmsRpc gmsRpc) {
        return AnalyticsConnectorRegistrar.zza(gmsRpc);
    }
}
