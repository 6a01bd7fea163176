package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * The worker's own listener, which its loader groups report to: besides the ad events it hears
 * which loader won the request.
 */
public interface IAdWorkerListener extends IAdListener {

    /**
     * Called with the winner just before onAdLoaded reaches the app's listener.
     */
    void onLoaderSucceed(AdLoader loader);
}
