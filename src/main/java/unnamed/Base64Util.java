/*
 * Encodes and decodes Base64 with Android's NO_WRAP flag, so the output has no newlines.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
