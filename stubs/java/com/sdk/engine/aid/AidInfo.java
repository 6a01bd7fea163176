// Stand-in for the device-id SDK's state (com.sdk.engine.aid.AidInfo, not on Maven Central): the
// device facts, the device id derived from them and the result callback.
package com.sdk.engine.aid;

import com.sdk.engine.AIDCallBack;
import com.sdk.engine.context.AidContext;
import com.sdk.engine.core.store.AidEnvironment;

import java.util.Collections;
import java.util.Map;

public class AidInfo implements AidContext, AidEnvironment {
    private final Map<String, String> facts;
    private volatile String deviceId;
    private volatile AIDCallBack callback;

    public AidInfo(Map<String, String> facts) {
        this.facts = Collections.unmodifiableMap(facts);
    }

    @Override
    public Map<String, String> getFacts() {
        return facts;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public AIDCallBack getCallback() {
        return callback;
    }

    public void setCallback(AIDCallBack callback) {
        this.callback = callback;
    }

    /** The data to cache: the device id, once known. */
    public Map<String, String> getCacheData() {
        return deviceId == null ? Collections.emptyMap() : Collections.singletonMap("device_id", deviceId);
    }
}
