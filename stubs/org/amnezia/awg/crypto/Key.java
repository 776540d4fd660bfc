// Stand-in for the AmneziaWG library, written from the app's callers (KeyPair.kt uses Key(bytes) and
// getKey(); AwgUseCase uses toBase64()). A 32-byte Curve25519 key.
package org.amnezia.awg.crypto;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

public final class Key {
    public static final int LENGTH = 32;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] key;

    public Key(byte[] key) {
        if (key == null || key.length != LENGTH)
            throw new IllegalArgumentException("a key is " + LENGTH + " bytes");
        this.key = key.clone();
    }

    public static Key fromBase64(String text) throws KeyFormatException {
        // 32 bytes are 44 base64 characters, the last one '='.
        if (text == null || text.length() != 44 || text.charAt(43) != '=')
            throw new KeyFormatException("a key is 44 base64 characters ending in '='");
        try {
            return new Key(Base64.getDecoder().decode(text));
        } catch (IllegalArgumentException e) {
            throw new KeyFormatException("not base64: " + e.getMessage());
        }
    }

    /** A random private key, clamped for X25519 (RFC 7748 section 5). */
    public static Key generatePrivateKey() {
        byte[] bytes = new byte[LENGTH];
        RANDOM.nextBytes(bytes);
        bytes[0] &= (byte) 248;
        bytes[31] &= 127;
        bytes[31] |= 64;
        Key k = new Key(bytes);
        Arrays.fill(bytes, (byte) 0);
        return k;
    }

    /** X25519(privateKey, 9): the public key that goes with privateKey. */
    public static Key generatePublicKey(Key privateKey) {
        Curve25519 curve = new Curve25519();
        byte[] out = new byte[LENGTH];
        try {
            curve.x_1[0] = 9;
            curve.x_2[0] = 1;
            System.arraycopy(curve.x_1, 0, curve.x_3, 0, curve.x_1.length);
            curve.z_3[0] = 1;
            curve.evalCurve(privateKey.key);
            curve.recip(curve.z_3, curve.z_2);
            curve.mul(curve.x_2, curve.x_2, curve.z_3);
            // Pack 26-bit limbs into little-endian bytes.
            for (int i = 0; i < LENGTH; i++) {
                int bit = i * 8, limb = bit / 26, shift = bit % 26;
                int v = curve.x_2[limb] >> shift;
                if (shift > 18) v |= curve.x_2[limb + 1] << (26 - shift);
                out[i] = (byte) v;
            }
            return new Key(out);
        } finally {
            curve.destroy();
            Arrays.fill(out, (byte) 0);
        }
    }

    public byte[] getKey() {
        return key.clone();
    }

    public String toBase64() {
        return Base64.getEncoder().encodeToString(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && java.security.MessageDigest.isEqual(key, ((Key) o).key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}
