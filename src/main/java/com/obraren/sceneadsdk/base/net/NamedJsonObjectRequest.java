package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * A JSON request to a full URL built with NetSeverUtils.buildUrl.
 */
public class NamedJsonObjectRequest extends BaseJsonRequest {

    protected NamedJsonObjectRequest(NetRequest.Builder builder) {
        super(builder);
    }

    public static Builder builder(Context context) {
        // The same builder as NetRequest's, with build() making this type. The caller passes the
        // full URL.
        return new Builder(context) {
            @Override
            public NetRequest build() {
                return new NamedJsonObjectRequest(this);
            }
        };
    }
}
