/*
 * Adds nothing but its own type to NetRequest: builder() returns a NetRequest.Builder whose
 * build() creates a JsonNetRequest. The request is therefore sent exactly as NetRequest sends it.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * The JSON request that BaseNetController's requestBuilder() makes.
 */
public class JsonNetRequest extends NetRequest {

    protected JsonNetRequest(NetRequest.Builder builder) {
        super(builder);
    }

    public static Builder builder(Context context) {
        return new Builder(context) {
            @Override
            public NetRequest build() {
                return new JsonNetRequest(this);
            }
        };
    }
}
