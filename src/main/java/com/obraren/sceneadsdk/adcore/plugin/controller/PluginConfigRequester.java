/*
 * Sends the plugin-list request to the "commerce_common_service" service through the base network
 * controller: requestPluginList POSTs a JSON body such as {"host": 7} to the
 * "/api/pluginConfig/get" path and hands the JSON reply or the error to the caller's Volley
 * listeners.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 插件化配置请求类
 **/
public class PluginConfigRequester extends BaseNetController {

    /**
     * Package-private, so only classes in this package create it; PluginController passes it the
     * application context.
     */
    PluginConfigRequester(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    protected String getServiceName() {
        return "commerce_common_service";
    }

    public Context getContext() {
        return context;
    }

    /**
     * 获取下载插件列表
     */
    void requestPluginList(int hostId, Response.Listener<JSONObject> onSuccess, Response.ErrorListener onError) {
        String url = getUrl("/api/pluginConfig/get");
        // Any exception while building or sending the request is only logged, so in that case
        // neither listener is called and the caller gets no reply.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("host", hostId);
            NetRequest.Builder builder = requestBuilder();
            builder.setUrl(url);
            builder.setRequestData(jsonObject);
            builder.setSuccessListener(onSuccess);
            builder.setFailListener(onError);
            builder.setMethod(Request.Method.POST);
            builder.build().request();
        } catch (Exception e) {
            LogUtils.loge("xmscenesdk_PLUGIN", "【捕获 getPluginList方法执行异常】 ： " + e.getLocalizedMessage());
        }
    }
}
