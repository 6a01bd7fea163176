// Stand-in for the device-id SDK's cache (com.sdk.engine, not on Maven Central): keeps the latest
// cache data in memory.
package com.sdk.engine.core.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AidStore {
    private static final Map<String, String> DATA = new ConcurrentHashMap<>();

    private AidStore() {
    }

    public static void update(Map<String, String> data) {
        DATA.putAll(data);
    }
}
