package com.sdk.engine.aid;

import android.content.Context;
import android.os.Build;

/**
 * Looks at the device before the id is made: 1 when it shows the marks of an emulator, else 0.
 */
final class AidDeviceChecker {

    int check(Context context) {
        // String.valueOf turns a null build field into "null", so none of the checks below can
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any single mark is enough to count as an emulator.
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.equals("goldfish") || hardware.equals("ranchu")
                || String.valueOf(Build.PRODUCT).contains("sdk");
        return emulator ? 1 : 0;
    }
}
