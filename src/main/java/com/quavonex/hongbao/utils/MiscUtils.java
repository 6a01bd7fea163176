package com.quavonex.hongbao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers of the game shell: stream reading, the device brand, stored values, request
 * signing, view placement and debug tips.
 */
public class MiscUtils {

    private static final String DATA_FILE = "xm_game_data";

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readStream(InputStream in) throws IOException {
        // try-with-resources closes the stream even when read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded once at the end, so multi-byte characters split across 4096-byte chunks stay
            // whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static boolean isXiaomiMiui() {
        // Compares the maker string ignoring letter case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A value stored with saveData, or defValue when there is none. */
    public static String getData(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void saveData(String key, String value) {
        // apply writes in the background, but a getData right after already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        // Needs SceneAdSdk's application to be set. The file is private to the app.
        return SceneAdSdk.getApplication().getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE);
    }

    /** HMAC-SHA1 of data under key, as lowercase hex. */
    public static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Two hex digits per byte, e.g. 0x0a gives "0a" and -1 gives "ff". A SHA-1 result
                // is 40 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Every Java platform must supply HmacSHA1. Errors are rethrown unchecked, so callers
            // need no catch.
            throw new IllegalStateException(e);
        }
    }

    /** Places the view's top edge at the given distance (px) from its parent's top. */
    public static void moveToPosition(View view, int top) {
        // The view must already have layout params that are margin params, as a FrameLayout or
        // LinearLayout parent gives. Otherwise the cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = top;
        // Setting the params again makes the new margin take effect.
        view.setLayoutParams(params);
    }

    /** Shows a short tip, in debug builds of the SDK only. */
    public static void showDebugTip(String tip) {
        // In release builds nothing is shown.
        if (SceneAdSdk.isDebug()) {
            Toast.makeText(SceneAdSdk.getApplication(), tip, Toast.LENGTH_SHORT).show();
        }
    }
}
