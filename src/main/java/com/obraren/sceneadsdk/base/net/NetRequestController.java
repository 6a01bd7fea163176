package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * Base of the request classes that build their own requests; each names the app key its
 * requests are made under, or null for none.
 */
public abstract class NetRequestController {

    /**
     * The context is not kept; subclasses keep whatever they need.
     */
    public NetRequestController(Context context) {
    }

    protected abstract String getAppKey();
}
