// Stand-in for the CSJ (Pangle) ad SDK: its entry point.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
