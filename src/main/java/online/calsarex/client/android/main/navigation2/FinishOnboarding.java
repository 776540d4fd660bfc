package online.calsarex.client.android.main.navigation2;

/**
 * Stateless singleton: every instance equals every other, so the hash code is a fixed constant.
 */
public final class FinishOnboarding implements FirstAction {
    public static final FinishOnboarding INSTANCE = new FinishOnboarding();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FinishOnboarding)) {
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
