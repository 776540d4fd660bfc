package online.calsarex.client.android.main.navigation2;

public abstract class NavGraphKt {
    /**
     * The onboarding graph opens on this destination before any command is sent.
     */
    public static final OnboardingVPNekoDestination startDestination = OnboardingVPNekoDestination.INSTANCE;
}
