// Stand-in for the device-id SDK's request policy (com.sdk.engine, not on Maven Central): derive
// the id (policy 3) with SHA-256 and no extra value.
package com.sdk.engine.policy;

public final class AidPolicy {
    private AidPolicy() {
    }

    public static int getPolicy() {
        return 3;
    }

    /** The digest algorithm. */
    public static String getParam() {
        return "SHA-256";
    }

    public static int getExtra() {
        return 0;
    }
}
