/*
 * Two-value enum telling whether features sit above or under a group.
 */
package awg.feature.payment.presentation.model;

import com.android.billingclient.api.zzec;

public enum FeaturesPosition {
   ABOVE_GROUP,
   UNDER_GROUP;

   public static final zzec Companion = new zzec(14);
}
