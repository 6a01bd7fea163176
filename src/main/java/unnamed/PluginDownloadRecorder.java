/*
 * Records a plugin download that failed after its retries as the plugin_download_retry_fail event,
 * with the plugin's url, through PluginStatistics.track.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the plugin downloads that failed after all their tries.
 */
class PluginDownloadRecorder {

    static void recordFailure(Context context, PluginListBean plugin) {
        Map<String, Object> properties = new HashMap<>();
        // A null plugin still records the event, with a null url.
        properties.put("plugin_url", plugin == null ? null : plugin.getUrl());
        PluginStatistics.track(context, "plugin_download_retry_fail", properties);
    }
}
