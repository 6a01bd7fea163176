package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's common parameters (those each request carries) as a map; empty before the SDK is set
 * up.
 */
public final class CommonParams {

    public static Map<String, Object> get() {
        Map<String, Object> params = new HashMap<>();
        // Before the SDK is set up there is no application, so the map is empty.
        if (SceneAdSdk.getApplication() == null) {
            return params;
        }
        JSONObject json = NetSeverUtils.getCommonParams(SceneAdSdk.getApplication());
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt keeps each value as JSONObject holds it, nested objects included; the map is a
            // new copy on each call.
            params.put(key, json.opt(key));
        }
        return params;
    }
}
