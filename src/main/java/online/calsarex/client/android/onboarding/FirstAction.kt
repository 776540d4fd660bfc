package online.calsarex.client.android.onboarding

/** What the onboarding screens ask their view model to do. */
interface FirstAction {
    data object Back : FirstAction

    companion object {
        /** Leave onboarding (the Java singleton FinishOnboardingAction). */
        val FinishOnboarding: FirstAction = FinishOnboardingAction.INSTANCE
    }
}
