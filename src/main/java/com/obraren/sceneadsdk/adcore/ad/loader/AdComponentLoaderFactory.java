package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource;

/**
 * The ad networks in the app: makes each one's source, and the network loader for an item of
 * its source and ad type.
 */
public class AdComponentLoaderFactory {

    /** The source of the named network (any letter case), or null when it is not in the app. */
    public static AdSource tryCreateAdSource(String name) {
        if ("CSJ".equalsIgnoreCase(name)) {
            return new CSJSource();
        } else if ("GDT".equalsIgnoreCase(name)) {
            return new GDTSource();
        } else if ("KuaiShou".equalsIgnoreCase(name)) {
            return new KuaiShouSource();
        }
        return null;
    }

    /** The network loader for the item, or null when its network has none for its ad type. */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        return null;
    }
}
