package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.NetClient;

/**
 * A JSON request to the SDK's servers. The common parameters go in the "phead" header; the
 * server answers {"code", "msg", "data"}: code 0 hands "data" to the success listener, any
 * other code becomes a StarbabaServerError with the server's code and msg. Request type 1 is
 * sent signed and encrypted through NetClient instead, with the same answers.
 */
public class NetRequest extends BaseNetRequest<JSONObject> {

    /**
     * Read only by request(). The builder's default of 0 sends through Volley.
     */
    private final int requestType;

    protected NetRequest(Builder builder) {
        super(builder);
        requestType = builder.requestType;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public void request() {
        // Type 1 bypasses the Volley queue and createRequest, so this class's phead header and
        // deliver() are not used for it.
        if (requestType == 1) {
            NetClient.postJson(context, url, requestData, successListener, failListener);
        } else {
            super.request();
        }
    }

    @Override
    protected Request<?> createRequest() {
        // deliver unwraps the server's envelope before the success listener sees it. Transport
        // failures go straight to failListener.
        return new JsonObjectRequest(method, url, requestData, this::deliver, failListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Built each time Volley asks for headers, so the device and app values are
                // current.
                Map<String, String> headers = new HashMap<>();
                headers.put("phead", NetSeverUtils.getRequestHeader(context).toString());
                return headers;
            }
        };
    }

    private void deliver(JSONObject response) {
        // A missing "code" reads as 0, so an answer without one counts as success.
        int code = response.optInt("code");
        if (code == 0) {
            if (successListener != null) {
                // Passes null when "data" is missing or is not an object.
                successListener.onResponse(response.optJSONObject("data"));
            }
            return;
        }
        // Any nonzero code fails. The message is "msg", or "" when that field is missing.
        StarbabaServerError error = new StarbabaServerError();
        error.setErrorCode(code);
        error.setMessage(response.optString("msg"));
        if (failListener != null) {
            failListener.onErrorResponse(error);
        }
    }

    /** Builds a POST by default. */
    public static class Builder extends BaseNetRequest.Builder<NetRequest, JSONObject> {
        int requestType;

        public Builder(Context context) {
            super(context, Request.Method.POST);
        }

        /** 0 a plain request, 1 a signed and encrypted one. */
        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        @Override
        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
