package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRenderFactory;

/**
 * How an ad request is shown: the container that view ads go into and the custom renderer of
 * native ads, plus a few display options.
 */
public class AdWorkerParams {

    /**
     * Null means close() has nothing to clear.
     */
    private ViewGroup bannerContainer;
    private INativeAdRenderFactory cusStyleRenderFactory;
    private String videoTips;
    private boolean shouldShowTTSplashAnim;
    /**
     * Null when never given.
     */
    private int[] drawVideoBtnColors;
    /**
     * 0 when never given, which as a colour is fully transparent.
     */
    private int drawVideoBtnTextColor;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public INativeAdRenderFactory getCusStyleRenderFactory() {
        return cusStyleRenderFactory;
    }

    public void setCusStyleRenderFactory(INativeAdRenderFactory cusStyleRenderFactory) {
        this.cusStyleRenderFactory = cusStyleRenderFactory;
    }

    /** The tip shown over a full-screen video, or null for none. */
    public String getVideoTips() {
        return videoTips;
    }

    public boolean isShouldShowTTSplashAnim() {
        return shouldShowTTSplashAnim;
    }

    public int[] getDrawVideoBtnColors() {
        return drawVideoBtnColors;
    }

    public int getDrawVideoBtnTextColor() {
        return drawVideoBtnTextColor;
    }
}
