package com.obraren.sceneadsdk.deviceActivate;

/**
 * Holds the attribution that device activation found.
 */
public class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();
    /**
     * Starts false, so the device counts as promoted until it is set.
     */
    private boolean natureUser;

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    /** True when the install came without a promotion. */
    public boolean isNatureUser() {
        return natureUser;
    }
}
