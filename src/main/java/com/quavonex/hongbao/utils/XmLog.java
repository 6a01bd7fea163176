/*
 * Forwards info, error and debug messages to the Android log under one shared tag, but only while
 * the private enabled flag is true.
 */
package com.quavonex.hongbao.utils;

import android.util.Log;

public class XmLog {

    private static String logTag = "XM_ANDROID_LOG === >";

    /**
     * Public, and not used by these methods, so it is not gated by enabled.
     */
    public static String netLogTag = "XM_ANDROID_NET_LOG === >";

    private static boolean enabled;

    public static void info(String msg) {

        if (enabled) {

            Log.i(logTag, msg);
        }

    }

    public static void error(String msg) {

        if (enabled) {

            Log.e(logTag, msg);
        }

    }

    public static void debug(String msg) {

        if (enabled) {

            Log.d(logTag, msg);
        }

    }


}
