/*
 * Base of the SDK's HTTP requests. A Builder gathers the context, URL, method, body and two
 * listeners, and a subclass's build() copies them into a request. request() then adds the Volley
 * Request made by createRequest() to one queue shared by every request. Subclasses decide which
 * Volley request type is sent and how the response reaches the success listener.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * A request of the SDK, sent through one shared Volley queue. Listeners are called on the main
 * thread; either may be null.
 *
 * @param <T> the type the success listener receives
 */
public abstract class BaseNetRequest<T> {

    /**
     * Static, so requests of every subclass share one queue. queue() creates it on first use.
     */
    private static RequestQueue requestQueue;

    protected final Context context;
    protected final String url;
    protected final int method;
    protected final JSONObject requestData;
    protected final Response.Listener<T> successListener;
    protected final Response.ErrorListener failListener;

    /**
     * Reassigning a builder field after build() does not change this request. The JSONObject body
     * is shared by reference, not copied.
     */
    protected BaseNetRequest(Builder<?, T> builder) {
        context = builder.context;
        url = builder.url;
        method = builder.method;
        requestData = builder.requestData;
        successListener = builder.successListener;
        failListener = builder.failListener;
    }

    /** The Volley request that carries this request. */
    protected abstract Request<?> createRequest();

    public void request() {
        // createRequest() runs on every call, so calling request() twice sends two requests.
        queue(context).add(createRequest());
    }

    /**
     * Calls request() through normal dispatch, so a subclass override such as NetRequest's applies
     * here too.
     */
    public void send() {
        request();
    }

    /**
     * Synchronized so that two threads making their first request cannot create two queues. The
     * queue holds the application context, not the caller's context.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Collects the request's fields. Each setter exists under both names the SDK uses
     * (url/setUrl, json/setJson/setRequestData, success/setSuccessListener, fail/setFailListener,
     * method/setMethod).
     */
    public abstract static class Builder<R extends BaseNetRequest<T>, T> {
        protected final Context context;
        /**
         * Package-private, so only classes in this package read them, as the BaseNetRequest
         * constructor does.
         */
        String url;
        int method;
        JSONObject requestData;
        Response.Listener<T> successListener;
        Response.ErrorListener failListener;

        /**
         * The subclass builder supplies the starting method, for example POST from
         * NetRequest.Builder. method() can change it before build().
         */
        protected Builder(Context context, int method) {
            this.context = context;
            this.method = method;
        }

        public Builder<R, T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<R, T> setUrl(String url) {
            return url(url);
        }

        public Builder<R, T> json(JSONObject requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder<R, T> setJson(JSONObject requestData) {
            return json(requestData);
        }

        public Builder<R, T> setRequestData(JSONObject requestData) {
            return json(requestData);
        }

        public Builder<R, T> success(Response.Listener<T> successListener) {
            this.successListener = successListener;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder<R, T> setSuccessListener(Response.Listener<?> successListener) {
            // The listener's type is not checked here. A listener of the wrong type fails only
            // when a response is delivered to it.
            return success((Response.Listener<T>) successListener);
        }

        public Builder<R, T> fail(Response.ErrorListener failListener) {
            this.failListener = failListener;
            return this;
        }

        public Builder<R, T> setFailListener(Response.ErrorListener failListener) {
            return fail(failListener);
        }

        /** A Volley Request.Method value: 0 GET, 1 POST. */
        public Builder<R, T> method(int method) {
            this.method = method;
            return this;
        }

        public Builder<R, T> setMethod(int method) {
            return method(method);
        }

        public abstract R build();
    }
}
