package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import lombok.Getter;
import lombok.Setter;

/**
 * An ad app being downloaded: its url, its name and package, and when its notification was last
 * brought up to date.
 */
@Getter
public class ZhikeDownloadBean {
    /**
     * The url, name and package are fixed at creation.
     */
    private final String downloadUrl;
    private final String appName;
    private final String packageName;
    /**
     * The only field that changes after creation.
     */
    @Setter
    private long lastUpdateTime;

    public ZhikeDownloadBean(String downloadUrl, String appName, String packageName) {
        this.downloadUrl = downloadUrl;
        this.appName = appName;
        this.packageName = packageName;
    }
}
