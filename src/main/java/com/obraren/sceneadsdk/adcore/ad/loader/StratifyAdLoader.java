package com.obraren.sceneadsdk.adcore.ad.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of loaders for one layer of a position's config. It loads them, hears each one's
 * result on the main thread and hands the winner, or the failure, to the worker's listener.
 */
public abstract class StratifyAdLoader {

    /**
     * Bound to the main looper, so anything posted through it runs on the main thread.
     */
    protected static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected final StratifyGroupArgs args;
    protected final List<AdLoader> loaders = new ArrayList<>();
    /** Milliseconds the group waits for a loader. */
    protected int waitingTime;

    protected StratifyAdLoader(StratifyGroupArgs args) {
        this.args = args;
    }

    public void addLoader(AdLoader loader) {
        loaders.add(loader);
        // The loader reports to this group from now on; adding it elsewhere later moves its
        // reports there.
        loader.setGroup(this);
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    public long getWaitingTime() {
        // 0 until setWaitingTime is called.
        return waitingTime;
    }

    public abstract void load();

    abstract void onLoaderLoaded(AdLoader loader);

    abstract void onLoaderFailed(AdLoader loader);

    protected void succeed(AdLoader loader) {
        // args.listener must be set before any result comes, or this throws.
        args.listener.onLoaderSucceed(loader);
    }

    protected void fail(String message) {
        args.listener.onAdFailed(message);
    }
}
