/*
 * Base class for the kwad SDK's loaders. createSceneBuilder makes a scene builder for the position
 * carrying reward callback user and extra data, and setAdvertisersEvent copies app and description
 * fields from the ad info into mStatisticsAdBean.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 快手广告加载器基类
 */
public abstract class KsAdLoader extends AdLoader {

    public KsAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    KsScene.Builder createSceneBuilder() {
        // positionId must be numeric, or Long.parseLong throws a NumberFormatException.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));

        Map<String, String> obj = new HashMap<>();
        obj.put("thirdUserId", makeRewardCallbackUserid());
        obj.put("extraData", makeRewardCallbackExtraData());
        builder.rewardCallbackExtraData(obj);
        return builder;
    }

    @Override
    protected void setAdvertisersEvent() {
        AdInfo adInfo;
        try {
            // Any throwable here, including a failed cast, is logged and leaves the statistics
            // unset.
            adInfo = (AdInfo) getAdvertisersInformation();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.loge(null,"反射快手，出现异常");
            return;
        }

        if (adInfo.adBaseInfo != null) {

            // Without an app name, the product name stands in and the developer and package are
            // left unset.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {

                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
                mStatisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                mStatisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
            }

            mStatisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }

}
