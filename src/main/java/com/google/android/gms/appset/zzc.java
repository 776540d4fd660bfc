/*
 * Parcelable pair of a string and an int, written as two numbered fields in the safe-parcel
 * layout. Field 1 is the string; field 2 is a four-byte int whose header is written before the raw
 * value. zzb opens the object at the start, and zzc closes it with the start position it returned.
 */
package com.google.android.gms.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import kotlin.jdk7.AutoCloseableKt;

public final class zzc extends AbstractSafeParcelable {
   public static final Parcelable.Creator CREATOR = new zzd(0);
   public final String zza;
   public final int zzb;

   public zzc(String value, int number) {
      this.zza = value;
      this.zzb = number;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = AutoCloseableKt.zzb(parcel, 20293);
      AutoCloseableKt.writeString(parcel, 1, this.zza);
      AutoCloseableKt.zza(parcel, 2, 4);
      parcel.writeInt(this.zzb);
      AutoCloseableKt.zzc(parcel, start);
   }
}
