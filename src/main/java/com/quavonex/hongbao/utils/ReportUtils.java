/*
 * Sends analytics events to the ad SDK's tracker. trackEvent logs the event and then notifies the
 * risk-control manager after each one, while track sends the event alone.
 */
package com.quavonex.hongbao.utils;

import com.quavonex.hongbao.def.ReportDef;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RiskControlManager;

public class ReportUtils {

    public static void trackEvent(String eventName, JSONObject eventProp) {

        XmLog.debug("xm_jsbridge_reportEvent: eventName:" + eventName + ", eventProp：" + eventProp);

        SceneAdSdk.track(eventName, eventProp);
        RiskControlManager.getInstance().reportWithEvent();
    }

    public static void track(String eventName, JSONObject jsonObject) {

        SceneAdSdk.track(eventName, jsonObject);
    }

    public static void reportWxLogin(String key, Object value) {

        // Wraps one key and value into an event under the WeChat login report name. A
        // JSONException, for example from a null key, means the event is not sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put(key, value);
            ReportUtils.trackEvent(ReportDef.REPORT_WX_LOGIN, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
