/*
 * load() first asks AdPoolManager for a loader of the position; on a miss it fetches the position
 * config, builds a stratify group through AdLoaderFactory and loads it. The group reports back
 * through the WorkerListener from getADListener(), which keeps the winning loader in succeedLoader
 * and caches it in the pool; show() and isReady() work on that loader. Every event is forwarded
 * only while listener is non-null, so destroy() silences the worker by nulling it and also takes
 * the winner out of the pool. preLoad() sets a flag that lets a winner be stored with no listener.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyAdLoader;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.UUID;

import unnamed.AdPoolManager;

/**
 * One ad request of a position: load() fetches the position's config, builds its loader groups
 * and loads them; the winning loader is then shown by show(). Events reach the listener on the
 * main thread; none reach it after destroy().
 */
public class AdWorker {

    private final Context context;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    /**
     * Not final: destroy() clears it, and each forward in WorkerListener checks it.
     */
    private IAdListener listener;
    /**
     * One instance for the worker's lifetime, handed to loader groups via getADListener().
     */
    private final IAdWorkerListener workerListener = new WorkerListener();
    private AdLoader succeedLoader;
    /**
     * Set by preLoad() and never cleared, so later load() calls on this worker run as preloads
     * too.
     */
    private boolean preLoad;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.request = request;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        // A fresh id per load, given to the pooled loader or to the group's args.
        String sessionId = UUID.randomUUID().toString();
        long start = SystemClock.elapsedRealtime();
        // Cleared so isReady() and show() see no loader from an earlier request while this one
        // loads.
        succeedLoader = null;
        AdLoader pooled = AdPoolManager.getInstance().obtainLoader(getPosition());
        // A pool hit skips the config fetch and goes through the same success path, so
        // succeedLoader is set and the listener told.
        if (pooled != null) {
            LogUtils.logi(AdLoader.AD_LOG_TAG, getPosition() + " from the ad pool");
            pooled.setTargetWorker(this, sessionId);
            workerListener.onLoaderSucceed(pooled);
            return;
        }
        PositionConfigController.getInstance(context).loadPositionConfig(getPosition(), getPosition(), new IPositionConfigListener() {
            @Override
            public void onGetConfigSuccess(PositionConfigBean configBean) {
                AdLoaderFactory.LoaderGroupArgs args = new AdLoaderFactory.LoaderGroupArgs();
                args.worker = AdWorker.this;
                args.context = context;
                args.preLoad = preLoad;
                args.positionConfig = configBean;
                args.adRequest = request;
                // Time spent getting the config: started at 1000 ms and answered at 1250 ms gives
                // 250; elapsedRealtime ignores wall-clock changes.
                args.requestConfigTimeCost = SystemClock.elapsedRealtime() - start;
                args.sessionId = sessionId;
                StratifyAdLoader group = AdLoaderFactory.createLoaderStratifyGroup(args);
                // No group for this config ends the load as a failure.
                if (group == null) {
                    workerListener.onAdFailed("no loader for position " + getPosition());
                } else {
                    group.load();
                }
            }

            @Override
            public void onGetConfigFail(int code, String message) {
                // Code and message joined, e.g. 404 and "x" give "404-x".
                workerListener.onAdFailed(code + "-" + message);
            }
        });
    }

    /** Loads ahead of the position's first request (only loaders that preload); the winner waits in the ad pool. */
    public void preLoad() {
        // Set before load() so args.preLoad carries it to the group.
        preLoad = true;
        load();
    }

    /** Shows the loaded ad; index -1 is the default. */
    public void show(Activity activity, int index) {
        // With nothing loaded, show reports a failure with code -1 instead of touching a loader.
        if (succeedLoader == null) {
            workerListener.onAdShowFailed(new ErrorInfo(-1, "no ad loaded for position " + getPosition()));
            return;
        }
        succeedLoader.show(activity);
    }

    /** True when an ad is loaded and not yet shown. */
    public boolean isReady() {
        // False once the loader's isHasTransferShow() is true.
        return succeedLoader != null && !succeedLoader.isHasTransferShow();
    }

    /** Takes a view ad out of its container. */
    public void close() {
        // Only the container's views go; succeedLoader is kept.
        if (params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().removeAllViews();
        }
    }

    public void destroy() {
        // Cleared first, so WorkerListener forwards nothing from here on.
        listener = null;
        if (succeedLoader != null) {
            // Out of the pool so a later load() cannot hand this destroyed loader to a worker.
            AdPoolManager.getInstance().remove(getPosition(), succeedLoader);
            succeedLoader.destroy();
        }
    }

    public AdLoader getSucceedLoader() {
        return succeedLoader;
    }

    public String getPosition() {
        // The request's product id; null without a request.
        return request != null ? request.getAdProductId() : null;
    }

    public IAdWorkerListener getADListener() {
        return workerListener;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    /** True when only items priced above getLowestEcpm() are to load. */
    public boolean isFillHighEcpmMode() {
        // These mode answers are constants: the worker always reports normal mode with no eCPM
        // floor.
        return false;
    }

    public Double getLowestEcpm() {
        return null;
    }

    /** The app makes no virtual-position or high-eCPM pool requests: each request is a normal one. */
    public boolean isFillVAdPosIdCacheMode() {
        return false;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return false;
    }

    public boolean isFillHighEcpmPoolMode() {
        return false;
    }

    public boolean isNormalMode() {
        return true;
    }

    /** Passes the events on to the worker's listener while it has one; a preload's winner is pooled. */
    private class WorkerListener implements IAdWorkerListener {

        @Override
        public void onLoaderSucceed(AdLoader loader) {
            // The winner is kept and pooled when a listener waits or for a preload; a destroyed
            // normal worker drops it.
            if (listener != null || preLoad) {
                succeedLoader = loader;
                AdPoolManager.getInstance().cacheLoader(getPosition(), loader);
                LogUtils.logi(AdLoader.AD_LOG_TAG, getPosition() + " loaded " + loader.getSource().getSourceType() + " " + loader.getPositionId());
            }
            // A preload with no listener only pools the winner.
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdLoaded() {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String message) {
            // Logged even after destroy(), when no listener remains.
            LogUtils.loge(AdLoader.AD_LOG_TAG, getPosition() + " failed: " + message);
            if (listener != null) {
                listener.onAdFailed(message);
            }
        }

        @Override
        public void onAdShowed() {
            if (listener != null) {
                listener.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (listener != null) {
                listener.onAdShowFailed();
            }
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            if (listener != null) {
                listener.onAdShowFailed(errorInfo);
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onRewardFinish() {
            if (listener != null) {
                listener.onRewardFinish();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (listener != null) {
                listener.onSkippedVideo();
            }
        }

        @Override
        public void onVideoFinish() {
            if (listener != null) {
                listener.onVideoFinish();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (listener != null) {
                listener.onStimulateSuccess();
            }
        }
    }
}
