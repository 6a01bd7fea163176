package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * One ad network the SDK loads from, named by its source type ("KuaiShou", "CSJ", "GDT", ...) as
 * position configs name it. Its loaders start it on their first load.
 */
public abstract class AdSource {

    private final String sourceType;
    /**
     * false until init runs this base version.
     */
    private boolean ready;

    protected AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public boolean isReady() {
        return ready;
    }

    /** Starts the network with the app's ids from params. */
    public void init(Context context, SceneAdParams params) {
        // Only this base version sets ready: a subclass that overrides init without calling super
        // never becomes ready.
        ready = true;
    }

    /** Turns the network's personalised ads on or off. */
    public void personalEnable(boolean enable) {
    }
}
