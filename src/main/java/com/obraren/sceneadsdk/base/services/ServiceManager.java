package com.obraren.sceneadsdk.base.services;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's service locator: each module registers its implementation of a service interface,
 * and callers look it up by the interface.
 */
public class ServiceManager {

    /**
     * Keyed by the exact class passed at registration. A lookup by a supertype does not find it.
     */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized <T> void registerService(Class<T> type, T service) {
        // Registering again under the same type replaces the earlier implementation.
        SERVICES.put(type, service);
    }

    /** The registered implementation, or null when no module registered one. */
    public static synchronized <T> T getService(Class<T> type) {
        // The cast checks the type and passes null through unchanged.
        return type.cast(SERVICES.get(type));
    }
}
