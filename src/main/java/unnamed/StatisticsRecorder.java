/*
 * Builds a JSON event from a StatisticsAdBean's session, source, placement and position ids. It
 * then adds either the error code and message or the limit step, and tracks it through
 * StatisticsManager as ad_load_error or ad_show_limit.
 */
package unnamed;

import com.obraren.sceneadsdk.statistics.StatisticsAdBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the statistics of a loader's request: an error with its code, or the show-limit step
 * (1 product, 2 position type, 3 network, 4 item) that skipped it.
 */
public class StatisticsRecorder {

    public static void recordError(StatisticsAdBean bean, int code, String message) {
        JSONObject properties = properties(bean);
        // A JSONException is only printed, so the event is still sent with the fields that were
        // put before it.
        try {
            properties.put("error_code", code);
            properties.put("error_msg", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance().track("ad_load_error", properties);
    }

    public static void recordStep(StatisticsAdBean bean, int step) {
        JSONObject properties = properties(bean);
        try {
            properties.put("limit_step", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getInstance().track("ad_show_limit", properties);
    }

    /**
     * Returns a new object on each call, so an error event and a step event never share fields.
     */
    private static JSONObject properties(StatisticsAdBean bean) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("session_id", bean.getSessionId());
            properties.put("ad_source", bean.getSourceType());
            properties.put("placement_id", bean.getPlacementId());
            properties.put("ad_position_id", bean.getAdPositionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
