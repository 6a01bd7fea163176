// Stand-in for the GDT (Tencent Youlianghui) ad SDK: the listener of a reward video. Nothing
// loads a GDT reward video, so it has no callbacks.
package com.qq.e.ads.rewardvideo;

public interface RewardVideoADListener {
}
