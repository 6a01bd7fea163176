/*
 * Triple-DES in CBC mode with PKCS5 padding. The string methods encode ciphertext as Base64, and
 * every method returns null instead of throwing. The IV bytes come from CipherIvUtil.buildIv,
 * given the cipher and the iv string. Encryption and decryption must use the same key and iv
 * strings.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipherUtil {
	
	private static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
	
	/**
	 * 加密并返回Base64编码结果，失败时返回null
	 */
	public static String encrypt(String key, String str, String iv){
		String result = null;
		try {
			// getBytes uses the platform default charset, and decrypt rebuilds the string with the
			// same default. Both sides must share that charset.
			byte[] encryptByte=encryptBytes(key, str.getBytes(), iv);
			result = Base64Util.encode(encryptByte);
		} catch (Exception e) {
			
		}
		return result;
	}

	public static byte[] encryptBytes(String key, byte[] bytes, String iv){
	    byte[] cipherByte = null;
		try {
			// The key string's default-charset bytes become the key. A key of a length DESede
			// rejects makes init throw, and the method returns null.
			SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(CipherIvUtil.buildIv(cipher, iv)));
			cipherByte = cipher.doFinal(bytes);
		} catch (Exception e) {}
		return cipherByte;
	}
	
	/**
	 * 解密Base64编码的密文，失败时返回null
	 */
	public static String decrypt(String key, String str, String iv){
		String result = null;
		try {
			byte[] buffer=decryptBytes(key,Base64Util.decode(str), iv);
			// If decryptBytes failed and returned null, this constructor throws. The catch turns
			// that into a null result.
			result = new String(buffer);
		} catch (Exception e) {
			
		}
		return result;
	}

	public static byte[] decryptBytes(String key, byte[] bytes, String iv){
	   byte[] clearByte = null;
		try {
			 SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, deskey, new IvParameterSpec(CipherIvUtil.buildIv(cipher, iv)));
			clearByte = cipher.doFinal(bytes);
		} catch (Exception e) {}
		return clearByte;
	}
}
