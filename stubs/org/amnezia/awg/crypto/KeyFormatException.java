// Stand-in for the AmneziaWG library, written from the app's callers.
// Thrown when text is not a 32-byte key in base64.
package org.amnezia.awg.crypto;

public final class KeyFormatException extends Exception {
    public KeyFormatException(String message) {
        super(message);
    }
}
