package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Lays out a native ad's material in a view of its own.
 */
public interface INativeAdRender {

    /** The view holding the rendered ad. */
    ViewGroup getAdContainer();

    /** Fills the view from the ad and registers its clicks. */
    void setNativeData(NativeAd<?> nativeAd);
}
