/*
 * Builds analytics event properties as JSON and hands each event to EventUploader. Every public
 * reporting method funnels into track, which logs the event, queues it with add and then calls
 * upload. The private props and put helpers build the property objects and catch JSONException, so
 * one bad value only drops that key instead of stopping the report. A single shared instance
 * serves all callers. addEnterFromToLaunchParam is a separate static helper that rewrites a launch
 * JSON string.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import unnamed.EventUploader;

/**
 * The SDK's analytics events. Each event is logged under "xmscenesdk_AD_STATIST" and sent, with
 * the events recorded before, to the statistics service.
 */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    /**
     * The context is not used; this returns the same instance as getInstance.
     */
    public static StatisticsManager getIns(Context context) {
        return INSTANCE;
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        LogUtils.logi("xmscenesdk_AD_STATIST", event + " " + properties);
        EventUploader.getInstance().add(event, properties);
        // upload follows every add, so each tracked event triggers a send attempt.
        EventUploader.getInstance().upload();
    }

    public void doStatistics(String event, Map<String, Object> properties) {
        track(event, new JSONObject(properties));
    }

    /** Reports the ad sources that were set up. */
    public void doAdComponentContainStatistics(List<String> sources) {
        // The list goes out in its toString form, e.g. "[GDT, KuaiShou]", as a string rather than
        // a JSON array.
        track("ad_component_contain", props("ad_source", String.valueOf(sources)));
    }

    public void doAdErrorStat(int type, String sceneAdId, String positionId, String adSourceId, String errorMsg) {
        JSONObject properties = props("ad_error_type", String.valueOf(type));
        put(properties, "scene_ad_id", sceneAdId);
        put(properties, "position_id", positionId);
        put(properties, "ad_source_id", adSourceId);
        put(properties, "error_msg", errorMsg);
        track("ad_error", properties);
    }

    public void doMiniGameEvent(String platform, JSONObject properties) {
        // The caller's properties object is changed in place before it is tracked.
        put(properties, "game_platform", platform);
        track("mini_game", properties);
    }

    public void doPlayMiniGameEvent(String platform, JSONObject properties) {
        put(properties, "game_platform", platform);
        track("play_mini_game", properties);
    }

    /**
     * Adds where the launch came from to a launch JSON's "param" object. A launch string that is
     * not JSON is returned unchanged.
     */
    public static String addEnterFromToLaunchParam(String launchParam, String enterFrom, String enterFromId) {
        try {
            JSONObject launch = new JSONObject(launchParam);
            // optJSONObject gives null when "param" is missing or is not an object; put then
            // replaces it with a new empty object. For example, {"type":"x"} becomes
            // {"type":"x","param":{"enter_from":…,"enter_from_id":…}}.
            JSONObject param = launch.optJSONObject("param");
            if (param == null) {
                param = new JSONObject();
                launch.put("param", param);
            }
            param.put("enter_from", enterFrom);
            param.put("enter_from_id", enterFromId);
            return launch.toString();
        } catch (JSONException e) {
            // Any JSONException, whether from parsing or from put, returns the input unchanged.
            return launchParam;
        }
    }

    private static JSONObject props(String key, String value) {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject properties, String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            // A failed put is only printed, and the object is returned without that key.
            e.printStackTrace();
        }
        return properties;
    }
}
