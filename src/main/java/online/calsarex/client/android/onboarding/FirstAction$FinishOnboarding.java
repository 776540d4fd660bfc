package online.calsarex.client.android.onboarding;

/**
 * Stateless singleton: every instance equals every other, so the hash code is a fixed constant.
 */
public final class FirstAction$FinishOnboarding implements FirstAction {
    public static final FirstAction$FinishOnboarding INSTANCE = new FirstAction$FinishOnboarding();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FirstAction$FinishOnboarding)) {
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
