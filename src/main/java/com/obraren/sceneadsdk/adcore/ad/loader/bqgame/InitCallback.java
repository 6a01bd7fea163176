package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

/**
 * Told, on the main thread, whether the game centre could be set up.
 */
public interface InitCallback {
    /**
     * Called once setup has finished.
     */
    void onComplete();

    /**
     * errorMessage says why setup failed.
     */
    void onFail(String errorMessage);
}
