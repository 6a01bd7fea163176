package com.obraren.scenead.ext;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * The events an AdController passes on from its ad request.
 */
public interface SceneAdExtListener {

    void onAdLoaded();

    void onAdFailed(String message);

    void onAdShowed();

    void onAdShowFailed();

    void onAdShowFailed(ErrorInfo errorInfo);

    void onAdClicked();

    void onAdClosed();

    void onRewardFinish();

    void onSkippedVideo();

    void onVideoFinish();

    void onStimulateSuccess();
}
