package basicinfo.utils;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA (corrected block TEA) encryption with a built-in key, returned as Base64.
 */
public class XXTEA {
    /**
     * The key is read as 16 bytes, so KEY must be at most 16 bytes long; a longer one runs past k.
     */
    private static final int DELTA = 0x9E3779B9;
    private static final byte[] KEY = "afyapp-basicinfo".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String data) {
        // "abcde" is 5 bytes, so v gets 2 data words plus the length word, 3 in all.
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        // Little-endian words, plus a last word holding the byte length; at least 2 words.
        int[] v = new int[Math.max((bytes.length + 3) / 4 + 1, 2)];
        for (int i = 0; i < bytes.length; i++) {
            v[i >>> 2] |= (bytes[i] & 0xff) << ((i & 3) << 3);
        }
        v[v.length - 1] = bytes.length;
        int[] k = new int[4];
        for (int i = 0; i < KEY.length; i++) {
            k[i >>> 2] |= (KEY[i] & 0xff) << ((i & 3) << 3);
        }
        encrypt(v, k);
        byte[] out = new byte[v.length * 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return Base64.encode(out);
    }

    private static void encrypt(int[] v, int[] k) {
        int n = v.length;
        int z = v[n - 1];
        int y;
        int sum = 0;
        // Short inputs get more rounds: 2 words give 6 + 26 = 32 rounds, 3 words give 23.
        int rounds = 6 + 52 / n;
        while (rounds-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                y = v[(p + 1) % n];
                // z carries the word just updated, and for the last word y wraps round to the new
                // v[0].
                z = v[p] += (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)))
                        ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
            }
        }
    }
}
