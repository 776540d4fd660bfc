package online.calsarex.client.android.onboarding.vpneko

/** The onboarding pages in order. */
data class VPNekoOnboardingScreenState(val screens: List<`VPNekoOnboardingScreenState$VPNekoOnboardingScreenItem`>) {
    companion object {
        /** One page (the Java class VPNekoOnboardingScreenState$VPNekoOnboardingScreenItem). */
        fun VPNekoOnboardingScreenItem(imageRes: Int, titleRes: Int, messageRes: Int) =
            `VPNekoOnboardingScreenState$VPNekoOnboardingScreenItem`(imageRes, titleRes, messageRes)
    }
}
