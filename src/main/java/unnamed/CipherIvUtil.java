package unnamed;

import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * The IV for a cipher: the given text's bytes, cut or zero-padded to the cipher's block size.
 */
public class CipherIvUtil {

    public static byte[] buildIv(Cipher cipher, String iv) {
        // The text's bytes in the platform charset. With a 16-byte block, "abc" gives 3 bytes and
        // 13 zeros; longer text is cut.
        return Arrays.copyOf(iv.getBytes(), cipher.getBlockSize());
    }
}
