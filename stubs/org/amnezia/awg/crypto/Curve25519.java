// Stand-in for the AmneziaWG library, written from the app's callers (org/amnezia/awg/crypto/KeyPair.kt).
// X25519 (RFC 7748) Montgomery ladder over GF(2^255 - 19). A field element is an int[10] of 26-bit limbs,
// little-endian (limb i holds bits 26i..26i+25); every operation leaves its result fully reduced, so the
// caller can pack the limbs straight into bytes.
package org.amnezia.awg.crypto;

import java.util.Arrays;

public final class Curve25519 {
    private static final int LIMBS = 10;
    private static final long MASK26 = (1L << 26) - 1;
    private static final long MASK21 = (1L << 21) - 1;
    // 2p in limb form; added before subtracting so no limb goes negative.
    private static final long[] TWO_P = new long[LIMBS];

    static {
        Arrays.fill(TWO_P, 2 * MASK26);
        TWO_P[0] = 2 * ((1L << 26) - 19);
        TWO_P[9] = 2 * MASK21;
    }

    // Ladder state: x_1 is the input u-coordinate, (x_2:z_2) and (x_3:z_3) the two running points.
    public final int[] x_1 = new int[LIMBS];
    public final int[] x_2 = new int[LIMBS];
    public final int[] x_3 = new int[LIMBS];
    public final int[] z_2 = new int[LIMBS];
    public final int[] z_3 = new int[LIMBS];
    private final int[] a = new int[LIMBS], aa = new int[LIMBS], b = new int[LIMBS], bb = new int[LIMBS];
    private final int[] c = new int[LIMBS], d = new int[LIMBS], e = new int[LIMBS], da = new int[LIMBS];
    private final int[] cb = new int[LIMBS], t = new int[LIMBS];

    /** Runs the ladder for the scalar (32 little-endian bytes, clamped as RFC 7748 decodes it). */
    public void evalCurve(byte[] scalar) {
        if (scalar.length != 32) throw new IllegalArgumentException("scalar must be 32 bytes");
        int swap = 0;
        for (int i = 254; i >= 0; i--) {
            int bit = (scalar[i >> 3] >> (i & 7)) & 1;
            if (i == 254) bit = 1;
            if (i < 3) bit = 0;
            swap ^= bit;
            cswap(swap, x_2, x_3);
            cswap(swap, z_2, z_3);
            swap = bit;
            add(a, x_2, z_2);
            mul(aa, a, a);
            sub(b, x_2, z_2);
            mul(bb, b, b);
            sub(e, aa, bb);
            add(c, x_3, z_3);
            sub(d, x_3, z_3);
            mul(da, d, a);
            mul(cb, c, b);
            add(x_3, da, cb);
            mul(x_3, x_3, x_3);
            sub(z_3, da, cb);
            mul(z_3, z_3, z_3);
            mul(z_3, x_1, z_3);
            mul(x_2, aa, bb);
            mulSmall(t, e, 121665);
            add(t, aa, t);
            mul(z_2, e, t);
        }
        cswap(swap, x_2, x_3);
        cswap(swap, z_2, z_3);
    }

    /** dest = 1 / src, as src^(p - 2); p - 2 = 2^255 - 21 has every bit 0..254 set except bits 2 and 4. */
    public void recip(int[] dest, int[] src) {
        int[] base = src.clone();
        int[] r = new int[LIMBS];
        r[0] = 1;
        for (int i = 254; i >= 0; i--) {
            mul(r, r, r);
            if (i != 2 && i != 4) mul(r, r, base);
        }
        System.arraycopy(r, 0, dest, 0, LIMBS);
        Arrays.fill(base, 0);
        Arrays.fill(r, 0);
    }

    /** dest = x * y mod p; dest may be x or y. */
    public void mul(int[] dest, int[] x, int[] y) {
        long[] col = new long[2 * LIMBS];
        for (int i = 0; i < LIMBS; i++)
            for (int j = 0; j < LIMBS; j++)
                col[i + j] += (long) x[i] * y[j];
        for (int k = 0; k < 2 * LIMBS - 1; k++) {
            col[k + 1] += col[k] >> 26;
            col[k] &= MASK26;
        }
        // 2^260 = 32 * 2^255 = 32 * 19 = 608 (mod p), so limb k+10 folds into limb k times 608.
        long[] r = new long[LIMBS];
        for (int k = 0; k < LIMBS; k++) r[k] = col[k] + 608 * col[k + LIMBS];
        reduce(dest, r);
        Arrays.fill(col, 0);
    }

    /** Zeroes the ladder state and every temporary. */
    public void destroy() {
        for (int[] v : new int[][] {x_1, x_2, x_3, z_2, z_3, a, aa, b, bb, c, d, e, da, cb, t}) Arrays.fill(v, 0);
    }

    private static void add(int[] dest, int[] x, int[] y) {
        long[] r = new long[LIMBS];
        for (int k = 0; k < LIMBS; k++) r[k] = (long) x[k] + y[k];
        reduce(dest, r);
    }

    private static void sub(int[] dest, int[] x, int[] y) {
        long[] r = new long[LIMBS];
        for (int k = 0; k < LIMBS; k++) r[k] = (long) x[k] + TWO_P[k] - y[k];
        reduce(dest, r);
    }

    private static void mulSmall(int[] dest, int[] x, long factor) {
        long[] r = new long[LIMBS];
        for (int k = 0; k < LIMBS; k++) r[k] = x[k] * factor;
        reduce(dest, r);
    }

    private static void cswap(int swap, int[] x, int[] y) {
        int mask = -swap;
        for (int k = 0; k < LIMBS; k++) {
            int v = mask & (x[k] ^ y[k]);
            x[k] ^= v;
            y[k] ^= v;
        }
    }

    // Takes non-negative limbs (each well below 2^62) to the canonical value mod p in 26-bit limbs.
    private static void reduce(int[] dest, long[] r) {
        long top;
        do {
            for (int k = 0; k < LIMBS - 1; k++) {
                r[k + 1] += r[k] >> 26;
                r[k] &= MASK26;
            }
            top = r[9] >> 21; // bits from 2^255 up: 2^255 = 19 (mod p)
            r[9] &= MASK21;
            r[0] += 19 * top;
        } while (top != 0);
        // Now r < 2^255; subtract p once when r + 19 reaches 2^255, without branching on the value.
        long[] s = new long[LIMBS];
        s[0] = r[0] + 19;
        for (int k = 0; k < LIMBS - 1; k++) {
            s[k + 1] = r[k + 1] + (s[k] >> 26);
            s[k] &= MASK26;
        }
        long useS = -(s[9] >> 21);
        s[9] &= MASK21;
        for (int k = 0; k < LIMBS; k++) dest[k] = (int) ((s[k] & useS) | (r[k] & ~useS));
        Arrays.fill(s, 0);
        Arrays.fill(r, 0);
    }
}
