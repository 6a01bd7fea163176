package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * The kind of ad a loader shows, from its item's ad type (1 full-screen video, 2 reward video,
 * 6 splash, 10 interstitial; the others are views in the page).
 */
public class AdSourceTypeOldDataManagement {

    public static AdSourceType findAdSourceTypeByAdSource(AdLoader loader) {
        // The item must not be null. Full-screen video (1) counts as reward video, and every type
        // not listed, unknown ones included, is FEED.
        switch (loader.getPositionConfigItem().getAdType()) {
            case 1:
            case 2:
                return AdSourceType.REWARD_VIDEO;
            case 6:
                return AdSourceType.SPLASH;
            case 10:
                return AdSourceType.INTERACTION;
            default:
                return AdSourceType.FEED;
        }
    }
}
