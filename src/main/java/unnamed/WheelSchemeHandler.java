/*
 * Handles a JSON scheme string whose "type" is "wheel" by opening the wheel page. It builds an
 * Intent carrying the "param" object parsed into a WheelConfigBean, plus a SceneAdPath holding
 * entrance and source. It then adds back-route and launch-type data and calls openWheel on the
 * ISupportService from ServiceManager. It returns true only after that call. Another type,
 * unparsable JSON, or any exception gives false, with exceptions printed first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceManager;

import org.json.JSONObject;

/**
 * 开启转盘页面的scheme跳转
 */
public class WheelSchemeHandler extends SchemeHandler {

    @Override
    public boolean canHandle(Context context, String schemeData){
        try {
            JSONObject scheme = new JSONObject(schemeData);
            String type = scheme.optString("type");
            if (!TextUtils.isEmpty(type) && type.equals("wheel")){
                JSONObject param = scheme.optJSONObject("param");
                Intent intent = new Intent();

                SceneAdPath adPath = new SceneAdPath();

                // Without param the intent still carries an empty SceneAdPath under "start_from",
                // but no config extra and no back route.
                if (param != null)
                {
                    // param is serialized back to text so fastjson can map its fields onto the
                    // bean.
                    WheelConfigBean wheelConfigBean = JSON.parseObject(param.toString(), WheelConfigBean.class);

                    intent.putExtra("configJsonObject", wheelConfigBean);

                    String activityEntrance = param.optString("activityEntrance");
                    String activitySource = param.optString("activityId");

                    adPath.setActivityEntrance(activityEntrance);
                    adPath.setActivitySource(activitySource);

                    LaunchUtils.injectBackRouteIntoIntent(intent, param);
                }
                intent.putExtra("start_from", adPath);

                LaunchUtils.injectLaunchTypeToIntent(intent, "wheel", null);

                // canHandle performs the open itself rather than only checking, so returning true
                // means the page launch was requested.
                ServiceManager.getService(ISupportService.class).openWheel(context,intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
