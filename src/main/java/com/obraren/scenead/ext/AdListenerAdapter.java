package com.obraren.scenead.ext;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * A SceneAdExtListener that ignores every event; override the ones wanted.
 */
public class AdListenerAdapter implements SceneAdExtListener {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String message) {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onRewardFinish() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onStimulateSuccess() {
    }
}
