/*
 * Signing and encryption share one key, read once from the app's string resources.
 * generateSignature makes a hex HMAC over the header's fields, and encrypt/decrypt wrap a string
 * in AES with a random IV on each call. Both ends must build the same canonical text and derive
 * the same AES key, or signatures will not match and cipher text will not decrypt. Crypto failures
 * while signing or encrypting become IllegalStateException, and bad input to decrypt becomes
 * IllegalArgumentException.
 */
package com.obraren.sceneadsdk.encode;

import android.content.Context;
import android.util.Base64;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The signing and encryption of the SDK's signed requests, used alike by the client and the
 * server. The key is the string setting "sceneadsdk_encode_key".
 * <p>
 * Signature: hex HMAC-SHA256 of the header's fields other than "signature", sorted by name, as
 * "name=value" joined by "&amp;". Encryption: AES/CBC/PKCS5Padding under the first 16 bytes of the
 * key's SHA-256, a random IV in front of the cipher text, Base64 without line breaks.
 */
public class EncodeUtils {

    private static final int IV_LENGTH = 16;
    /**
     * Cached after the first getKey() call, so a later change to the resource is not seen.
     */
    private static String key;

    public static String generateSignature(JSONObject header) {
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = header.keys(); it.hasNext(); ) {
            String name = it.next();
            // The header's own "signature" field is skipped, so a header that already carries a
            // signature can be signed again to check it.
            if (!"signature".equals(name)) {
                names.add(name);
            }
        }
        // Sorting makes the text independent of the JSONObject's key order. For example, {b:2,
        // a:1} is signed as "a=1&b=2".
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            if (text.length() > 0) {
                text.append('&');
            }
            // opt returns the stored value, which is appended with toString. Numbers and booleans
            // print as usual, a nested object prints as its JSON text, and JSONObject.NULL prints
            // as "null".
            text.append(name).append('=').append(header.opt(name));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The HMAC key is the raw UTF-8 bytes of the key string, whereas encryption hashes the
            // key first.
            mac.init(new SecretKeySpec(getKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps each byte's leading zero, so the 32-byte HMAC always becomes 64
                // lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // The checked exception is wrapped in an unchecked one, so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV on each call makes two encryptions of the same text differ. decrypt reads
            // the IV back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is the 16-byte IV followed by the cipher text. For example, a 5-byte
            // plain text pads to one 16-byte block, giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws IllegalArgumentException when the text was not encrypted under this key. */
    public static String decrypt(String encoded) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, the same exception
        // type as the other failures here.
        byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
        // Padding always adds at least one 16-byte block, so valid input is at least 32 bytes.
        // Input of 16 bytes or fewer has no cipher text at all.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not encrypted data");
        }
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(in, 0, iv, 0, IV_LENGTH);
        try {
            // A wrong key or altered data that fails the padding check ends up here as
            // IllegalArgumentException.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        // The AES key is the first 16 bytes of the key string's SHA-256, which makes it AES-128.
        // The digest is recomputed on every call.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(getKey().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Synchronized so concurrent first calls read the resource only once. If the resource is
     * missing, getIdentifier gives 0 and getString then throws.
     */
    private static synchronized String getKey() {
        if (key == null) {
            Context app = SceneAdSdk.getApplication();
            key = app.getString(app.getResources().getIdentifier("sceneadsdk_encode_key", "string", app.getPackageName()));
        }
        return key;
    }
}
