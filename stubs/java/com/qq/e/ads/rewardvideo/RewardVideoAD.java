// Stand-in for the GDT (Tencent Youlianghui) ad SDK: a reward video. It is made and given its
// server-side verification options, but nothing loads it.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

public class RewardVideoAD {
    private ServerSideVerificationOptions options;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }
}
