// Stand-in for the CSJ (Pangle) ad SDK: a draw (full-height video) feed ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    /** The placeholder plays no video. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
