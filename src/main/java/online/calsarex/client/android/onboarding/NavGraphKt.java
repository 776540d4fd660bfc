/*
 * Holds the onboarding graph's start destination, the single OnboardingVPNekoDestination instance.
 */
package online.calsarex.client.android.onboarding;

import online.calsarex.client.android.onboarding.navigation.OnboardingVPNekoDestination;

public abstract class NavGraphKt {
    public static final OnboardingVPNekoDestination startDestination = OnboardingVPNekoDestination.INSTANCE;
}
