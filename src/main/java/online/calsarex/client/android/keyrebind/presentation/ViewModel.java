package online.calsarex.client.android.keyrebind.presentation;

/**
 * Holds no state or behaviour of its own.
 */
public final class ViewModel extends androidx.lifecycle.ViewModel {
}
