/*
 * Two-value enum telling whether features sit above or under a group.
 */
package awg.feature.payment.presentation.model;

public enum FeaturesPosition {
   ABOVE_GROUP,
   UNDER_GROUP;

   public static final Companion Companion = new Companion();

   public static final class Companion {
   }
}
