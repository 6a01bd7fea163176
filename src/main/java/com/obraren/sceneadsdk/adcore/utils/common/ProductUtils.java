package com.obraren.sceneadsdk.adcore.utils.common;

/**
 * What the product calls its own things.
 */
public class ProductUtils {

    /** The name of the product's reward currency. */
    public static String getRewardUnit() {
        return "金币";
    }
}
