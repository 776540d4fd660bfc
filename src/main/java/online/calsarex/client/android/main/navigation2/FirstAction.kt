package online.calsarex.client.android.main.navigation2

/** What the onboarding screens ask their view model to do. */
interface FirstAction {
    data object Back : FirstAction

    companion object {
        /** Leave onboarding (the Java class FinishOnboarding; its first name FirstAction$FinishOnboarding clashed with this type). */
        val FinishOnboarding: FirstAction = online.calsarex.client.android.main.navigation2.FinishOnboarding.INSTANCE
    }
}
