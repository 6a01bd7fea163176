// Stand-in for the device-id SDK's secondary task (com.sdk.engine, not on Maven Central): stores
// the cache data after the main task.
package com.sdk.engine.core;

import com.sdk.engine.core.store.AidStore;
import com.sdk.engine.utils.SdkContext;

public class AidSecondaryTask implements Runnable {
    @Override
    public void run() {
        AidStore.update(SdkContext.get().getCacheData());
    }
}
