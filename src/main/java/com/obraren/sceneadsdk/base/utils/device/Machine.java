package com.obraren.sceneadsdk.base.utils.device;

import android.content.Context;

/**
 * Device identity sent with bid requests.
 */
public class Machine {

    public static String getUserAgentWeb() {
        // The JVM's default user agent property, or "" when it is unset.
        return System.getProperty("http.agent", "");
    }

    /** The IMEI is not readable by apps on current Android versions, so this is "". */
    public static String getIMEI(Context context) {
        return "";
    }
}
