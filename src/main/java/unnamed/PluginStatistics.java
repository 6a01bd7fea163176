/*
 * Sends the plugin feature's analytics events through StatisticsManager. Each public method names
 * one event and builds its property map, and all of them go through track. Lists and maps are
 * flattened to their toString text, so the statistics side receives strings such as "[a, b]"
 * rather than structured values.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin feature's analytics events, one for each step of requesting and downloading the
 * plugins.
 */
public class PluginStatistics {

    public static void trackInit(Context context) {
        track(context, "plugin_init", new HashMap<>());
    }

    public static void trackRequestListStart(Context context) {
        track(context, "plugin_request_list", new HashMap<>());
    }

    public static void trackListReceived(Context context, List<PluginListBean> list) {
        // Only the beans' urls are sent, collected by urls().
        track(context, "plugin_list_received", urls(list));
    }

    public static void trackDownloadStart(Context context, List<PluginListBean> list) {
        track(context, "plugin_download_start", urls(list));
    }

    public static void trackDownloadFail(Context context, String error) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("error", error);
        track(context, "plugin_download_fail", properties);
    }

    public static void trackDownloadResult(Context context, List<String> succeeded, List<String> failed) {
        Map<String, Object> properties = new HashMap<>();
        // String.valueOf turns each list into text, and a null list becomes "null".
        properties.put("success", String.valueOf(succeeded));
        properties.put("fail", String.valueOf(failed));
        track(context, "plugin_download_result", properties);
    }

    public static void trackPluginLoad(Context context, List<String> paths, boolean hasNewPlugin) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("paths", String.valueOf(paths));
        // The flag is stored as a Boolean, unlike the other properties, which are strings.
        properties.put("has_new_plugin", hasNewPlugin);
        track(context, "plugin_load", properties);
    }

    public static void uploadDownloadResults(Context context, int hostId, Map<String, Boolean> results) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("host", hostId);
        properties.put("results", String.valueOf(results));
        track(context, "plugin_download_results", properties);
    }

    /**
     * Package-private so PluginDownloadRecorder can send its own event; every caller passes a new
     * map.
     */
    static void track(Context context, String event, Map<String, Object> properties) {
        StatisticsManager.getIns(context).doStatistics(event, properties);
    }

    /**
     * A null list sends "[]". For example, two beans with urls u1 and u2 give urls = "[u1, u2]".
     */
    private static Map<String, Object> urls(List<PluginListBean> list) {
        List<String> urls = new ArrayList<>();
        if (list != null) {
            for (PluginListBean bean : list) {
                urls.add(bean.getUrl());
            }
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("urls", String.valueOf(urls));
        return properties;
    }
}
