package unnamed;

import org.json.JSONObject;

/**
 * Records an SDK event for the next upload of EventUploader.
 */
public class StatisticsHelper {

    public static void track(String event, JSONObject properties) {
        EventUploader.getInstance().add(event, properties);
    }
}
