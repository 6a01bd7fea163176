/*
 * An AdLoader for interactive ads that never produces an ad. Every load at once hands the position
 * on and records a failure, and showing does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The loader of the SDK's own interactive ads. The SDK serves none here, so a load fails.
 */
public class HuDongAdLoader extends AdLoader {

    public HuDongAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // loadNext runs first, then the failure statistic is logged with the position id as its
        // reason.
        loadNext();
        loadFailStat("no interactive ad for " + positionId);
    }

    /**
     * Left empty, since no ad is ever loaded to show.
     */
    @Override
    protected void doShow(Activity activity) {
    }
}
