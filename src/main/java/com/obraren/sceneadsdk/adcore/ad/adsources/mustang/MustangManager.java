/*
 * Starts downloads of ad plans' apps and forwards download events, both through the
 * ZhikeDownloadManager singleton. One instance is kept per process and is created on the first
 * getInstance.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.mustang;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

/**
 * Downloads the apps of the SDK's own (mustang) ad plans through ZhikeDownloadManager, which
 * keeps the plan for the app's install.
 */
public class MustangManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MustangManager instance;
    private final Context context;

    private MustangManager(Context context) {
        // Keeps the application context so the singleton holds no activity; only the first
        // caller's context is ever used.
        this.context = context.getApplicationContext();
    }

    public static MustangManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MustangManager.class) {
                if (instance == null) {
                    instance = new MustangManager(context);
                }
            }
        }
        return instance;
    }

    public void startDownload(AdPlanDto adPlanDto) {
        CommonAdDownloadInfo info = adPlanDto.getCommonAdDownloadInfo();
        ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(context);
        // The plan is recorded under its package name before the download starts, so it is already
        // there when ZhikeDownloadManager later looks it up by package.
        manager.recordDownloadInfo(info.getPackageName(), adPlanDto);
        manager.download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
    }

    public void trackEvent(String adDownState, String packageName) {
        ZhikeDownloadManager.getInstance(context).downloadStatistics(adDownState, packageName);
    }
}
