package online.calsarex.client.android.onboarding.vpneko

/** The onboarding pages in order. */
data class VPNekoOnboardingScreenState(val screens: List<VPNekoOnboardingScreenItem>) {
    companion object {
        /** One page (the Java class VPNekoOnboardingScreenItem; named in full, as this function has its name). */
        fun VPNekoOnboardingScreenItem(imageRes: Int, titleRes: Int, messageRes: Int) =
            online.calsarex.client.android.onboarding.vpneko.VPNekoOnboardingScreenItem(imageRes, titleRes, messageRes)
    }
}
