// Stand-in for the device-id SDK's task for a waiting request (com.sdk.engine, not on Maven
// Central): hands the device id to the request's callback.
package com.sdk.engine.core;

import com.sdk.engine.aid.AidItem;
import com.sdk.engine.utils.SdkContext;

public class AidRequestTask implements Runnable {
    private final AidItem item;

    public AidRequestTask(AidItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.getCallback() != null) {
            item.getCallback().onResult(SdkContext.get().getDeviceId());
        }
    }
}
