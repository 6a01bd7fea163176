/*
 * Builds server URLs and the common request parameters. The host is looked up by resource name on
 * every call. buildUrl joins host, service and path. getCommonParams gathers the product, device,
 * system and app values that NetRequest sends as the phead header.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server addresses and the common parameters sent with each request. The SDK's host is the
 * string resource "sceneadsdk_base_host".
 */
public class NetSeverUtils {

    public static String getBaseHost() {
        Context app = SceneAdSdk.getApplication();
        // getIdentifier returns 0 when no such string exists, and getString(0) then throws
        // Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier("sceneadsdk_base_host", "string", app.getPackageName()));
    }

    public static String getHostCommerceNew() {
        return getBaseHost();
    }

    /** host + service + path, with one slash between each, e.g. "http://h/svc/api/x". */
    public static String buildUrl(String host, String serviceName, String path) {
        StringBuilder url = new StringBuilder(host);
        // The service and path are appended in that order, and a null or empty part is skipped.
        // For example, a null service gives host plus path.
        for (String part : new String[]{serviceName, path}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            // The host must be non-empty, because charAt(length - 1) throws on an empty builder
            // before anything has been appended.
            boolean slashEnd = url.charAt(url.length() - 1) == '/';
            boolean slashStart = part.charAt(0) == '/';
            if (slashEnd && slashStart) {
                url.append(part.substring(1));
            } else if (slashEnd || slashStart) {
                url.append(part);
            } else {
                url.append('/').append(part);
            }
        }
        return url.toString();
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure.getString returns null when the value is not set.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The product, device and app the request comes from. */
    public static JSONObject getCommonParams(Context context) {
        JSONObject params = new JSONObject();
        SceneAdParams sdkParams = SceneAdSdk.getParams();
        try {
            params.put("prdId", SceneAdSdk.getPrdid());
            params.put("deviceId", SceneAdSdk.getDeviceId(context));
            params.put("platform", "android");
            params.put("sysVersion", Build.VERSION.RELEASE);
            params.put("phoneType", Build.MODEL);
            // Without SDK params, the app version keys are left out rather than sent as null.
            if (sdkParams != null) {
                params.put("appVersion", sdkParams.getAppVersion());
                params.put("appVersionCode", sdkParams.getAppVersionCode());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static JSONObject getRequestHeader(Context context) {
        // The header carries exactly the common params. NetRequest sends its JSON text as "phead".
        return getCommonParams(context);
    }
}
