/*
 * Batches analytics events in memory and sends them as one JSON body to the statistics service.
 * add appends an entry with the event name, its properties and a millisecond timestamp. upload
 * swaps the pending array for a fresh one before sending, so events added during the request go to
 * the next batch. On failure, keep appends the sent batch back. All three methods lock the single
 * instance, so the swap and the re-append never interleave with add.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the SDK's recorded events and uploads them together to the statistics service. Events of
 * a failed upload are kept for the next one.
 */
public class EventUploader {

    private static final EventUploader INSTANCE = new EventUploader();
    private JSONArray pending = new JSONArray();

    public static EventUploader getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String event, JSONObject properties) {
        try {
            pending.put(new JSONObject().put("event", event).put("properties", properties)
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void upload() {
        // With nothing queued, or no application to build the request with, it returns and the
        // events stay queued for a later call.
        if (pending.length() == 0 || SceneAdSdk.getApplication() == null) {
            return;
        }
        // The batch is taken out before the request starts, so a success needs no cleanup step.
        final JSONArray events = pending;
        pending = new JSONArray();
        JSONObject body = new JSONObject();
        try {
            body.put("events", events);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.requestBuilder(SceneAdSdk.getApplication())
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "scenead_statistics_service", "/api/event/upload"))
                .json(body)
                .success(data -> LogUtils.logi(null, "uploaded " + events.length() + " events"))
                .fail(error -> keep(events))
                .build()
                .request();
    }

    /**
     * The failed batch goes after whatever was added since. For example, pending [c] after a
     * failed [a, b] becomes [c, a, b], so the array is no longer in time order.
     */
    private synchronized void keep(JSONArray events) {
        for (int i = 0; i < events.length(); i++) {
            pending.put(events.opt(i));
        }
    }
}
