// Stand-in for the GDT (Tencent Youlianghui) ad SDK: a native (self-rendered) ad, an image ad
// that is no app. The app draws it from these fields; the views it binds report the clicks, and
// the container's showing the exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdPlaceholder;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    /** getAdPatternType of an ad with two images and two texts. */
    private static final int PATTERN_IMAGE = 1;

    private final String posId;
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "优量汇广告";
    }

    public String getDesc() {
        return "优量汇广告位 " + posId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        // This stub gives null although the pattern type names an image ad, while the SDK gives
        // that ad's image URL.
        return null;
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public boolean isAppAd() {
        return false;
    }

    /** Null: the ad is for no app. */
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public int getECPM() {
        // In this stub every ad reports a fixed 100, while the SDK reports each ad's own price.
        return AdPlaceholder.ECPM;
    }

    /** The placeholder has no price level. */
    public String getECPMLevel() {
        return null;
    }

    /** There is no network to tell of the auction's result. */
    public void sendWinNotification(int price) {
    }

    /** There is no network to tell of the auction's result. */
    public void sendLossNotification(int price, int reason, String winner) {
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        AdPlaceholder.onShown(container, () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /** The media view shows a placeholder; it plays no video, so the listener is never called. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.addView(AdPlaceholder.create(mediaView.getContext(), getTitle() + " " + posId, null, null, null));
    }

    /** The placeholder plays no video. */
    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
