/*
 * Builds a JSON object describing the host app from the SDK's application and params. Each part is
 * added only when its source exists, so before the SDK is set up the object can be empty.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app the SDK runs in: package, name, version and product id.
 */
public final class AppInfoProvider {

    public static JSONObject getAppInfo() throws JSONException {
        JSONObject info = new JSONObject();
        SceneAdParams params = SceneAdSdk.getParams();
        if (SceneAdSdk.getApplication() != null) {
            info.put("package_name", SceneAdSdk.getApplication().getPackageName());
        }
        // Without params, app_name, app_version, app_version_code and prd_id are left out, not set
        // to null.
        if (params != null) {
            info.put("app_name", params.getAppName());
            info.put("app_version", params.getAppVersion());
            info.put("app_version_code", params.getAppVersionCode());
            info.put("prd_id", params.getPrdid());
        }
        return info;
    }
}
