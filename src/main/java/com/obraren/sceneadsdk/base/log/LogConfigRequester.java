/*
 * Posts an empty JSON body to the core service's config path. On success, the names in the
 * returned "disableLogTags" array are turned into LogConfigE constants and handed to
 * LogConfigManager. A failed request is only logged as a warning, and the current log switches
 * stay as they were.
 */
package com.obraren.sceneadsdk.base.log;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the SDK's config and applies its log switches: the LogConfigE tags it names in
 * "disableLogTags" are no longer logged, all others are.
 */
public class LogConfigRequester extends BaseNetController {

    public LogConfigRequester(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        // getUrl places this between the host and the path, giving
        // host/scenead_core_service/api/config.
        return "scenead_core_service";
    }

    public void request() {
        NetRequest.requestBuilder(context)
                .url(getUrl("/api/config"))
                .json(new JSONObject())
                .success(data -> apply(data.optJSONArray("disableLogTags")))
                .fail(error -> LogUtils.logw(null, "log config failed : " + error))
                .build().request();
    }

    private static void apply(JSONArray names) {
        List<LogConfigE> tags = new ArrayList<>();
        // A missing array is treated as empty: the loop does not run, so disableTags receives an
        // empty array.
        for (int i = 0; names != null && i < names.length(); i++) {
            for (LogConfigE tag : LogConfigE.values()) {
                // Names must equal an enum constant's name exactly. An unknown name is dropped,
                // and a name listed twice adds its constant twice.
                if (tag.name().equals(names.optString(i))) {
                    tags.add(tag);
                }
            }
        }
        LogConfigManager.getInstance().disableTags(tags.toArray(new LogConfigE[0]));
    }
}
