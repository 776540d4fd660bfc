/*
 * Routes each remote config lookup to one of two sources: a static JSON-backed source or the
 * Firebase-backed source passed to the constructor. Every typed getter first asks resolveSource
 * which source to use and then reads the key from it. The choice is made again on each call, and
 * the chosen source receives the same key.
 */
package online.calsarex.client.android.core.remoteconfig;

import awg.share.remoteconfig.RemoteConfigInterface;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class RemoteConfigProxy implements RemoteConfigInterface {
    public final RemoteConfigInterface firebaseSource;
    /**
     * Keys that always go to the Firebase source, even when the static source holds a value for
     * them.
     */
    public final Set firebaseOnlyKeys = SetsKt.setOf("update_config_android");
    /**
     * Empty, so this list filters out no key.
     */
    public final Set overrideKeys = SetsKt.emptySet();
    public final StaticJsonRemoteConfigSource staticSource;

    public RemoteConfigProxy(RemoteConfigInterface remoteConfigInterface, StaticJsonRemoteConfigSource staticJsonRemoteConfigSource) {
        this.firebaseSource = remoteConfigInterface;
        this.staticSource = staticJsonRemoteConfigSource;
    }

    @Override
    public final boolean getBoolean(String key) {
        return resolveSource(key).getBoolean(key);
    }

    @Override
    public final long getLong(String key) {
        return resolveSource(key).getLong(key);
    }

    @Override
    public final String getString(String key) {
        return resolveSource(key).getString(key);
    }

    // The static source wins only for keys it contains that are not Firebase-only and are allowed by the override list (empty = all).
    public final RemoteConfigInterface resolveSource(String key) {
        return (!this.firebaseOnlyKeys.contains(key) && this.staticSource.entries.containsKey(key) && (this.overrideKeys.isEmpty() || this.overrideKeys.contains(key))) ? this.staticSource : this.firebaseSource;
    }
}
