/*
 * Builds an analytics record for an ad event and turns it into JSON. There are two ways to make a
 * record. create takes an ad tracker event, fixes the type to "ad" and leaves the extension empty.
 * of takes every part directly. Both stamp the current time and capture debug flags when the
 * record is built. toJson then adds app information read when it is called, so that part reflects
 * when the record is serialized, not when it was created.
 */
package unnamed;

import com.bytedance.applog.a_2;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AnalyticsEvent {
    private String eventId;
    private String eventType;
    private JSONObject eventInfo;
    private JSONObject eventExt;
    private JSONObject userInfo;
    private String eventTime;
    private JSONObject debugInfo;

    /**
     * Event info comes from the native method e. User info merges the tracker's own params with
     * the shared common params.
     */
    public static AnalyticsEvent create(AdTrackerEvent adTrackerEvent) {
        return AnalyticsEvent.of(
            adTrackerEvent.getEventId(),
            "ad",
            e(adTrackerEvent),
            null,
            buildUserInfo(adTrackerEvent)
        );
    }

    public static AnalyticsEvent of(String eventId, String eventType, JSONObject eventInfo, JSONObject eventExt, JSONObject userInfo) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventId = eventId;
        analyticsEvent.eventType = eventType;
        analyticsEvent.eventInfo = eventInfo;
        analyticsEvent.eventExt = eventExt;
        analyticsEvent.userInfo = userInfo;
        // The time is stored as a decimal string of epoch milliseconds, not as a number.
        analyticsEvent.eventTime = System.currentTimeMillis() + "";
        // Debug info is captured once here, so a later change to the SDK debug flag does not alter
        // an event that already exists.
        analyticsEvent.debugInfo = analyticsEvent.buildDebugInfo();
        return analyticsEvent;
    }

    private AnalyticsEvent() {

    }

    private static native JSONObject e(AdTrackerEvent adTrackerEvent);

    /**
     * Tracker params are copied first and common params second. For a key present in both, the
     * common value wins because JSONObject.put overwrites. Each copy has its own catch, so a
     * failure in the first still lets the second run. Keys written before a failure are kept.
     */
    private static JSONObject buildUserInfo(AdTrackerEvent adTrackerEvent) {
        Map<String, Object> baseParams = adTrackerEvent.getParams();
        Map commonParams = CommonParams.get();
        JSONObject userInfo = new JSONObject();
        try {
            if (baseParams != null && baseParams.size() > 0) {
                Set<Map.Entry<String, Object>> entries = baseParams.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    userInfo.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable t) {
        }

        try {
            if (commonParams != null && commonParams.size() > 0) {
                Set<Map.Entry> entries = commonParams.entrySet();
                for (Map.Entry entry : entries) {
                    // Keys are cast to String. A non-String key throws ClassCastException, which
                    // the catch below absorbs, and the remaining common params are dropped.
                    userInfo.put((String) entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable t) {
        }
        return userInfo;
    }

    // --------------------------------------------------
    // 构建debug信息
    private JSONObject buildDebugInfo() {
        // If any put fails, the keys written before the failure stay and the rest are skipped.
        JSONObject debugInfo = new JSONObject();
        try {
            debugInfo.put("is_debug", SceneAdSdk.isDebug() ? 1 : 0);
            debugInfo.put("self_aid", SdkIds.selfAid);
            debugInfo.put("host_aid", a_2.c());
        } catch (Throwable t) {
        }
        return debugInfo;
    }

    // --------------------------------------------------
    // 输出
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // org.json removes a key when it is given a null value, so a null part, such as the
        // extension from create, is simply absent from the output.
        try {
            json.put("event_id_cp", eventId);
            json.put("event_type", eventType);
            json.put("event_info", eventInfo);
            json.put("event_ext", eventExt);
            json.put("user_info", userInfo);
            json.put("event_time", eventTime);
            json.put("debug_info", debugInfo);
            // App info is fetched at serialization time, so two calls to toJson can differ here.
            json.put("app_info", AppInfoProvider.getAppInfo());
        } catch (Throwable t) {
        }
        return json;
    }
}
