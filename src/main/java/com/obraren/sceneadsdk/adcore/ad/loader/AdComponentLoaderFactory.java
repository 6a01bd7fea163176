package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjcore.CSJSource;
import com.obraren.sceneadsdk.gdtcore.GDTSource;
import com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource;

import unnamed.CsjDrawAdLoader;
import unnamed.CsjFeedLoader;
import unnamed.CsjFullScreenVideoLoader;
import unnamed.CsjSplashLoader;
import unnamed.DrawFeedAdLoader;
import unnamed.FullScreenVideoLoader;
import unnamed.GdtInterstitialLoader;
import unnamed.GdtNativeAd;
import unnamed.TouTiaoBannerAd;
import unnamed.TouTiaoBannerAdSmall;

/**
 * The ad networks in the app: makes each one's source, and the network loader for an item of
 * its source and ad type.
 */
public class AdComponentLoaderFactory {

    /** The source of the named network (any letter case), or null when it is not in the app. */
    public static AdSource tryCreateAdSource(String name) {
        // The name is matched in any letter case; a null or unknown name returns null.
        if ("CSJ".equalsIgnoreCase(name)) {
            return new CSJSource();
        } else if ("GDT".equalsIgnoreCase(name)) {
            return new GDTSource();
        } else if ("KuaiShou".equalsIgnoreCase(name)) {
            return new KuaiShouSource();
        }
        return null;
    }

    /**
     * The network loader for the item, or null when its network has none for its ad type. Ad
     * types: 1 full-screen video, 2 reward video, 3 banner, 4 native, 5 self-render, 6 splash,
     * 7 feed (template draw), 8 small banner, 9 draw video, 10 interstitial. Kuaishou's loaders
     * come from its own factory.
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        // A null source becomes "" and a null item -1, so both fall to a default branch and return
        // null instead of throwing. getSourceType itself must not return null, since switching on
        // a null String throws.
        String sourceType = source != null ? source.getSourceType() : "";
        int adType = item != null ? item.getAdType() : -1;
        // Unlike tryCreateAdSource, these names are matched case-sensitively, so the source type
        // must be exactly "KuaiShou", "CSJ" or "GDT".
        switch (sourceType) {
            case "KuaiShou":
                return unnamed.AdLoaderFactory.createAdLoader(context, source, item, listener, params, sceneAdId);
            case "CSJ":
                switch (adType) {
                    // For CSJ, full-screen (1) and reward (2) video use different loaders, while
                    // native (4) and self-render (5) share the feed loader.
                    case 1:
                        return new FullScreenVideoLoader(context, source, item, listener, params, sceneAdId);
                    case 2:
                        return new CsjFullScreenVideoLoader(context, source, item, listener, params, sceneAdId);
                    case 3:
                        return new TouTiaoBannerAd(context, source, item, listener, params, sceneAdId);
                    case 4:
                    case 5:
                        return new CsjFeedLoader(context, source, item, listener, params, sceneAdId);
                    case 6:
                        return new CsjSplashLoader(context, source, item, listener, params, sceneAdId);
                    case 7:
                        return new CsjDrawAdLoader(context, source, item, listener, params, sceneAdId);
                    case 8:
                        return new TouTiaoBannerAdSmall(context, source, item, listener, params, sceneAdId);
                    case 9:
                        return new DrawFeedAdLoader(context, source, item, listener, params, sceneAdId);
                    default:
                        // The caller must handle null here; ad type 10 and unknown types have no
                        // CSJ loader.
                        return null;
                }
            case "GDT":
                switch (adType) {
                    // GDT serves full-screen video (1) and interstitial (10) with one loader;
                    // reward video (2), banner and the other types return null.
                    case 1:
                    case 10:
                        return new GdtInterstitialLoader(context, source, item, listener, params, sceneAdId);
                    case 4:
                    case 5:
                        return new GdtNativeAd(context, source, item, listener, params, sceneAdId);
                    default:
                        return null;
                }
            default:
                return null;
        }
    }
}
