// Stand-in for the device-id SDK's state holder (com.sdk.engine, not on Maven Central): one state,
// made on first use from this device's facts (android.os.Build).
package com.sdk.engine.utils;

import android.os.Build;

import com.sdk.engine.aid.AidInfo;

import java.util.Map;
import java.util.TreeMap;

public final class SdkContext {
    private static AidInfo info;

    private SdkContext() {
    }

    public static synchronized AidInfo get() {
        if (info == null) {
            Map<String, String> facts = new TreeMap<>();
            facts.put("board", Build.BOARD);
            facts.put("brand", Build.BRAND);
            facts.put("device", Build.DEVICE);
            facts.put("fingerprint", Build.FINGERPRINT);
            facts.put("hardware", Build.HARDWARE);
            facts.put("manufacturer", Build.MANUFACTURER);
            facts.put("model", Build.MODEL);
            facts.put("product", Build.PRODUCT);
            info = new AidInfo(facts);
        }
        return info;
    }
}
