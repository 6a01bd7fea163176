package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Fetches the SDK's config from its server and posts it on the default EventBus as a
 * ConfigResult: code 1 with the config, or code 2 without one when the request fails.
 */
public class ConfigRequester {

    public static void request(Context context) {
        NetRequest.requestBuilder(context)
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "scenead_core_service", "/api/config"))
                .json(new JSONObject())
                .success(data -> EventBus.getDefault().post(new ConfigResult(1, JSON.parseObject(String.valueOf(data), ConfigBean.class))))
                .fail(error -> EventBus.getDefault().post(new ConfigResult(2, null)))
                .build()
                .request();
    }
}
