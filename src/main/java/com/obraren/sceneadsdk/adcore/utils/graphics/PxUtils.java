package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.content.res.Resources;

/**
 * Converts between pixels and density-independent pixels on this device's display.
 */
public class PxUtils {

    /**
     * Uses the system display metrics, not a context's. Rounds to the nearest dp: 3 px at density
     * 2.0 gives 2.
     */
    public static int px2dip(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(float dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
