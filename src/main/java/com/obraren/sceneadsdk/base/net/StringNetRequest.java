package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * A plain GET (by default) whose success listener receives the body as a String, such as the
 * bidding win and loss notices.
 */
public class StringNetRequest extends NetRequest {

    protected StringNetRequest(NetRequest.Builder builder) {
        super(builder);
    }

    public static Builder builder(Context context) {
        Builder builder = new Builder(context) {
            @Override
            public NetRequest build() {
                return new StringNetRequest(this);
            }
        };
        // GET unless the caller sets another method after this call.
        builder.method(Request.Method.GET);
        return builder;
    }

    public static Builder newBuilder(Context context) {
        return builder(context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected Request<?> createRequest() {
        // Raw cast, so the success listener must accept a String. Neither deliver() nor the phead
        // header is used here. Request type 1 still goes through NetClient, because request() is
        // inherited.
        return new StringRequest(method, url, (Response.Listener) successListener, failListener);
    }
}
