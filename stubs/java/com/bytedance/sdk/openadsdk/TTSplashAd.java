// Stand-in for the CSJ (Pangle) ad SDK: a splash ad, whose view the app adds to its container.
// Its close control skips the splash.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd extends StandInAd {
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;

    TTSplashAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    /** The placeholder plays no click-eye animation, so there is nothing to finish. */
    public void splashClickEyeAnimationFinish() {
    }

    public View getSplashView() {
        if (view == null) {
            view = placeholder(context, "穿山甲开屏广告 " + slot.codeId, v -> {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_TYPE);
                }
            }, () -> {
                if (clickEyeListener != null) {
                    clickEyeListener.isSupportSplashClickEye(false);
                }
                if (listener != null) {
                    listener.onAdSkip();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_TYPE);
                }
            });
        }
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
