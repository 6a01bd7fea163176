// Stand-in for the device-id SDK's result callback (com.sdk.engine, not on Maven Central).
package com.sdk.engine;

public interface AIDCallBack {
    /** The device id, derived from the device's facts. */
    void onResult(String aid);
}
