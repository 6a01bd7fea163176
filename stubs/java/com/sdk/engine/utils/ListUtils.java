// Stand-in for the device-id SDK's list helper (com.sdk.engine, not on Maven Central).
package com.sdk.engine.utils;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
