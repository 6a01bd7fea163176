package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The loader of an item no network loader exists for: it only carries the item's statistics,
 * and a load fails at once.
 */
public class FallbackAdLoader extends AdLoader {

    public FallbackAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void loadAfterInit() {
        // The group is told of the failure before the reason is recorded here.
        loadNext();
        loadFailStat("no loader for " + getSource().getSourceType() + " ad type " + positionConfigItem.getAdType());
    }

    /**
     * Nothing to show, since a load never fills.
     */
    @Override
    protected void doShow(Activity activity) {
    }
}
