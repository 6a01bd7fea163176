// Stand-in for the Kuaishou ad SDK: a reward video ad. Shown, it is a placeholder over the
// activity whose showing starts the video; closing it ends the video, verifies the reward and
// dismisses the ad.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    /** True until the ad is shown: an ad shows once. */
    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return AdPlaceholder.ECPM;
    }

    /** There is no network to tell of the price the ad won at. */
    public void setBidEcpm(int ecpm) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        AdPlaceholder.show(activity, "快手激励视频 " + posId, v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                // In this stub any close verifies the reward, while the SDK calls onRewardVerify
                // only once its watch condition is met.
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
