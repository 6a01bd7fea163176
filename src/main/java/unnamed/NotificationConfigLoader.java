/*
 * Requests the resident notification config with an empty JSON body and hands the result to a
 * ResponseCallback. On success, fastjson parses the response data into a NotificationBean; on
 * failure, only the error message is passed on. Both outcomes are delivered through CallbackUtils.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.net.CallbackUtils;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.keeplive.data.NotificationBean;

import org.json.JSONObject;

/**
 * Fetches the resident notification config from the SDK's server.
 */
public class NotificationConfigLoader {

    private final Context context;

    private NotificationConfigLoader(Context context) {
        // Only the application context is kept, so an Activity passed in is not held while the
        // request runs.
        this.context = context.getApplicationContext();
    }

    /** Works with the given context's application. */
    public static NotificationConfigLoader getInstance(Context context) {
        // A new loader is made for each call; there is no state to share between them.
        return new NotificationConfigLoader(context);
    }

    public void loadConfig(ResponseCallback<NotificationBean> callback) {
        NetRequest.requestBuilder(context)
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "scenead_core_service", "/api/notification/config"))
                .json(new JSONObject())
                .success(data -> CallbackUtils.notifySuccess(callback, JSON.parseObject(String.valueOf(data), NotificationBean.class)))
                .fail(error -> CallbackUtils.notifyFailure(callback, error.getMessage()))
                .build()
                .request();
    }
}
