/*
 * Sends requests with JSON bodies to the config service, one public method per endpoint, all
 * through the private post helper. Each answer or error goes straight to the caller's listeners as
 * raw JSON, unparsed here. None of the methods wait for the answer.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config server's requests: the product's ad config, one position's config, the global
 * rules, extra switches, preloads, high-eCPM pools and the product position list.
 */
public class PositionConfigNetController extends BaseNetController {

    public PositionConfigNetController(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return "scenead_config_service";
    }

    /**
     * Every endpoint shares this path: the base controller's getUrl turns the path into the
     * request url, the body is attached as JSON, and the two listeners get the response object or
     * the error.
     */
    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        NetRequest.Builder builder = requestBuilder();
        builder.url(getUrl(path));
        // A null body is sent as an empty JSON object, {}, so endpoints without parameters still
        // carry a JSON body.
        builder.json(body != null ? body : new JSONObject());
        builder.success(listener);
        builder.fail(errorListener);
        builder.build().request();
    }

    public void requestAdConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("/api/ad/config", null, listener, errorListener);
    }

    /** The config of the position with the given id. */
    public void requestPositionConfig(String adPositionId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        // With a string key, put throws only for a non-finite number, which cannot happen here. A
        // null id removes the key, so the body then goes out as {}.
        try {
            body.put("adPositionId", adPositionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("/api/ad/position/config", body, listener, errorListener);
    }

    public void requestGlobalConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("/api/ad/global/config", null, listener, errorListener);
    }

    public void requestExtraConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("/api/ad/extra/config", null, listener, errorListener);
    }

    public void requestPreLoad(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("/api/ad/preload/config", null, listener, errorListener);
    }

    public void requestHighEcpmConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("/api/ad/highEcpm/config", null, listener, errorListener);
    }

    public void requestAdProdList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("/api/ad/prod/list", null, listener, errorListener);
    }
}
