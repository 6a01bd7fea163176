// Stand-in for the CSJ (Pangle) ad SDK: a full-screen video ad. Shown, it is a placeholder over
// the activity; closing it completes the video and closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTFullScreenVideoAd extends StandInAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        showFullScreenVideoAd(activity);
    }

    public void showFullScreenVideoAd(Activity activity) {
        view = show(activity, "穿山甲全屏视频 " + slot.codeId, v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onAdClose();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
