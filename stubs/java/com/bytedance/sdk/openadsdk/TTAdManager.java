// Stand-in for the CSJ (Pangle) ad SDK: the manager that makes ad loaders and bidding tokens.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** A token naming the slot's code id and the ad type, for a server-to-server bid request. */
    public String getBiddingToken(AdSlot slot, boolean express, int adType) {
        return "csj-" + adType + "-" + slot.codeId;
    }
}
