/*
 * Reports pre-downloads of the SDK's own ad plans as "ad_pre_download" events through
 * StatisticsManager. The one shared instance ignores the context passed to getInstance.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the SDK's own ad plans.
 */
public class AdStatisticController {

    private static final AdStatisticController INSTANCE = new AdStatisticController();

    public static AdStatisticController getInstance(Context context) {
        return INSTANCE;
    }

    /** Reports a pre-download of an ad plan's app. */
    public void adPreDownload(String planId, String resourceId, String typeId, Map<String, Object> params) {
        // Copies params so the caller's map stays unchanged; the plan, resource and type ids then
        // overwrite any keys with the same names in the copy.
        Map<String, Object> properties = new HashMap<>(params);
        properties.put("plan_id", planId);
        properties.put("resource_id", resourceId);
        properties.put("type_id", typeId);
        StatisticsManager.getInstance().track("ad_pre_download", new JSONObject(properties));
    }
}
