// Stand-in for the device-id SDK's initialiser (com.sdk.engine, not on Maven Central): on the
// task executor, makes sure a device id is known, then calls back.
package com.sdk.engine.core;

import android.text.TextUtils;

import com.sdk.engine.aid.AidInfo;
import com.sdk.engine.policy.AidPolicy;

public final class AidInitializer {
    private final AidInfo info;

    private AidInitializer(AidInfo info) {
        this.info = info;
    }

    /** Null when there is no SDK state to work on. */
    public static AidInitializer create(AidInfo info) {
        return info == null ? null : new AidInitializer(info);
    }

    public void start(AidCallback callback) {
        AidTaskExecutor.execute(() -> {
            if (TextUtils.isEmpty(info.getDeviceId())) {
                info.setDeviceId(AidRequest.derive(info.getFacts(), AidPolicy.getParam(), 0));
            }
            callback.onComplete();
        });
    }
}
