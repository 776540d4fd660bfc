/*
 * Google API client for the "AppSet.API" service. The static API descriptor, built once with its
 * own client key and builder, is what every instance passes to GoogleApi together with no options
 * and default settings. The context and availability checker are kept for later calls.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;

import androidx.room.concurrent.FileLock;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api$ApiOptions;
import com.google.android.gms.common.api.Api$ClientKey;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApi$Settings;
import com.google.android.gms.signin.zaa;

public final class zzp extends GoogleApi {
   public static final FileLock zzc;
   public final Context zzd;
   public final GoogleApiAvailabilityLight zze;

   static {
      Api$ClientKey key = new Api$ClientKey();
      zaa clientBuilder = new zaa(3);
      zzc = new FileLock("AppSet.API", clientBuilder, key, 28);
   }

   public zzp(Context context, GoogleApiAvailabilityLight availability) {
      super(context, zzc, Api$ApiOptions.NO_OPTIONS, GoogleApi$Settings.DEFAULT_SETTINGS);
      this.zzd = context;
      this.zze = availability;
   }
}
