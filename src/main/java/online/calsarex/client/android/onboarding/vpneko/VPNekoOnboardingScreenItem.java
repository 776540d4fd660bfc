/*
 * Immutable value holding three Android resource ids for one onboarding page: image, title and
 * message. Equality, hashing and text output all come from these three ints.
 */
package online.calsarex.client.android.onboarding.vpneko;

public final class VPNekoOnboardingScreenItem {
    public final int imageRes;
    public final int messageRes;
    public final int titleRes;

    /**
     * Argument order is image, title, message, which differs from the field declaration order.
     */
    public VPNekoOnboardingScreenItem(int imageRes, int titleRes, int messageRes) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VPNekoOnboardingScreenItem)) {
            return false;
        }
        VPNekoOnboardingScreenItem item = (VPNekoOnboardingScreenItem) obj;
        return this.imageRes == item.imageRes && this.titleRes == item.titleRes && this.messageRes == item.messageRes;
    }

    public final int hashCode() {
        // Integer.hashCode returns the int itself, so ids 1, 2, 3 give (1*31+2)*31+3 = 1026.
        return Integer.hashCode(this.messageRes) + (Integer.hashCode(this.titleRes) + Integer.hashCode(this.imageRes) * 31) * 31;
    }

    public final String toString() {
        int imageRes = this.imageRes;
        int titleRes = this.titleRes;
        return "VPNekoOnboardingScreenItem(imageRes=" + imageRes + ", titleRes=" + titleRes + ", messageRes=" + this.messageRes + ")";
    }
}
