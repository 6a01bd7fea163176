// Stand-in for the device-id SDK's environment (com.sdk.engine, not on Maven Central): where the
// device id is kept.
package com.sdk.engine.core.store;

public interface AidEnvironment {
    String getDeviceId();

    void setDeviceId(String deviceId);
}
