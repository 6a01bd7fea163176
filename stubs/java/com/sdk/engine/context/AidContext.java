// Stand-in for the device-id SDK's context (com.sdk.engine, not on Maven Central): the device
// facts the id is derived from.
package com.sdk.engine.context;

import java.util.Map;

public interface AidContext {
    /** The device facts by name, in a fixed order. */
    Map<String, String> getFacts();
}
