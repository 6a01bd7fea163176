package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Kuaishou banner loader. The Kuaishou SDK in the app has no banner ad, so a load fails.
 */
public class KuaishouBannerLoader extends KsAdLoader {

    public KuaishouBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        loadNext();
        loadFailStat("no Kuaishou banner ad");
    }

    @Override
    protected void doShow(Activity activity) {
    }
}
