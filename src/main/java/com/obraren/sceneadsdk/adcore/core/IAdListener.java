package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * The events of one ad request: its load, then its show.
 */
public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String message);

    void onAdShowed();

    /**
     * AdWorker itself reports a missing ad through the ErrorInfo variant.
     */
    void onAdShowFailed();

    void onAdShowFailed(ErrorInfo errorInfo);

    void onAdClicked();

    void onAdClosed();

    void onRewardFinish();

    void onSkippedVideo();

    void onVideoFinish();

    void onStimulateSuccess();
}
