/*
 * Sits between a network loader and the listener it was given. Load results go to the loader,
 * which records them and tells its stratify group. Show, click, close, reward and video events go
 * straight on to the target listener. Either field may be null, and a null target drops those
 * events.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * Passes each event on to the target listener. With a loader, the load result goes to that
 * loader instead, which tells its group.
 */
public class AdListenerProxy implements IAdListener {

    private final IAdListener target;
    private final AdLoader loader;

    public AdListenerProxy(IAdListener target, AdLoader loader) {
        this.target = target;
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        // When a loader is present, the target never hears onAdLoaded from here; the group reports
        // the winner through its own listener instead.
        if (loader != null) {
            loader.onLoadSucceed();
        } else if (target != null) {
            target.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String message) {
        // loadFailStat runs before loadNext so the reason is stored and counted before the group
        // moves on; an ABIDAdLoader with a server token also reports the empty fill inside
        // loadNext.
        if (loader != null) {
            loader.loadFailStat(message);
            loader.loadNext();
        } else if (target != null) {
            target.onAdFailed(message);
        }
    }

    @Override
    public void onAdShowed() {
        if (target != null) {
            target.onAdShowed();
        }
    }

    @Override
    public void onAdShowFailed() {
        if (target != null) {
            target.onAdShowFailed();
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        if (target != null) {
            target.onAdShowFailed(errorInfo);
        }
    }

    @Override
    public void onAdClicked() {
        if (target != null) {
            target.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (target != null) {
            target.onAdClosed();
        }
    }

    @Override
    public void onRewardFinish() {
        if (target != null) {
            target.onRewardFinish();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (target != null) {
            target.onSkippedVideo();
        }
    }

    @Override
    public void onVideoFinish() {
        if (target != null) {
            target.onVideoFinish();
        }
    }

    @Override
    public void onStimulateSuccess() {
        if (target != null) {
            target.onStimulateSuccess();
        }
    }
}
