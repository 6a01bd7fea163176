package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Makes the app's own render for a native ad.
 */
public interface INativeAdRenderFactory {

    /**
     * Called for each native ad, with its pattern, so each ad can get its own render.
     */
    INativeAdRender getNativeAdRender(int adPattern, Context context, ViewGroup parent, NativeAd<?> nativeAd);
}
