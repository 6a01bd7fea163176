// Stand-in for the app-log SDK's entry point (com.bytedance.applog, not on Maven Central; no
// app-log service runs here), under the names its caller uses.
package com.bytedance.applog;

public final class a_2 {
    private a_2() {
    }

    /** The device id the app-log service registered; none is registered here, so it is "". */
    public static String c() {
        return "";
    }
}
