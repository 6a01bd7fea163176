/*
 * Holds the values a stratify group reads directly from these package-visible fields, filled
 * through the setters before the group is built. StratifyAdLoader keeps it and sends a winning
 * loader or a failure message to listener. Nothing is checked, so an unset listener is null when a
 * group reports.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdWorkerListener;

/**
 * What a stratify group is built with: the worker it loads for and its listener, and the layer's
 * priority.
 */
public class StratifyGroupArgs {

    AdWorker worker;
    int priority;
    String position;
    /**
     * Receives onLoaderSucceed with the winning loader, or onAdFailed with the failure message.
     */
    IAdWorkerListener listener;
    Context context;
    AdWorkerParams params;
    String stgId;
    int positionType;
    String sessionId;

    public void setWorker(AdWorker worker) {
        this.worker = worker;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setListener(IAdWorkerListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
