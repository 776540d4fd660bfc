/*
 * Stateless singleton action marking the end of onboarding. Equality depends only on type, and the
 * constant hash code keeps hashCode consistent with that.
 */
package online.calsarex.client.android.onboarding;

public final class FinishOnboardingAction implements FirstAction {
    public static final FinishOnboardingAction INSTANCE = new FinishOnboardingAction();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FinishOnboardingAction)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -1819681507;
    }

    public final String toString() {
        return "FinishOnboarding";
    }
}
