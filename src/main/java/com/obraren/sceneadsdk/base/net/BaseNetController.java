package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * Base of the SDK's request classes for one server-side service.
 */
public abstract class BaseNetController {

    protected final Context context;

    public BaseNetController(Context context) {
        // Keeps the application context, so a controller that outlives an activity does not hold
        // that activity.
        this.context = context.getApplicationContext();
    }

    /** The service name that comes between the host and the path of each URL. */
    protected abstract String getServiceName();

    protected String getUrl(String path) {
        // getBaseHost reads the host from the string resource on every call.
        return NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), getServiceName(), path);
    }

    protected JsonNetRequest.Builder requestBuilder() {
        return JsonNetRequest.builder(context);
    }
}
