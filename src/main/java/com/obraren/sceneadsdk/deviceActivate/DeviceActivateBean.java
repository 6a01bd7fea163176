package com.obraren.sceneadsdk.deviceActivate;

/**
 * The result of a device activation: where the device is.
 */
public class DeviceActivateBean {
    /**
     * Both fields are null until filled.
     */
    public String city;
    public String province;
}
