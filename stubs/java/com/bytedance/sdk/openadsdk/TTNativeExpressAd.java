// Stand-in for the CSJ (Pangle) ad SDK: an express (template) ad, rendered by the SDK into a view
// that the app adds to its container. Its close control is the "not interested" choice.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd extends StandInAd {
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** The placeholder plays no video. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void render() {
        post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(getExpressAdView(), slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public View getExpressAdView() {
        if (view == null) {
            view = placeholder(context, "穿山甲模板广告 " + slot.codeId, v -> {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_TYPE);
                }
            }, () -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "关闭", false);
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdShow(view, INTERACTION_TYPE);
                }
            });
        }
        return view;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
