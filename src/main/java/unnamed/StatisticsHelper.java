package unnamed;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * Sends an SDK event to the statistics service at once, with any events kept from a failed
 * upload.
 */
public class StatisticsHelper {

    public static void track(String event, JSONObject properties) {
        // Hands the event to the StatisticsManager singleton, which does the sending and keeping.
        StatisticsManager.getInstance().track(event, properties);
    }
}
