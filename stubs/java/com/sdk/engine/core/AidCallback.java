// Stand-in for the device-id SDK's initialisation callback (com.sdk.engine, not on Maven Central).
package com.sdk.engine.core;

public interface AidCallback {
    void onComplete();
}
