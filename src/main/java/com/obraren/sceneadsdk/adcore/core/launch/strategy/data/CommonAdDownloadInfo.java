package com.obraren.sceneadsdk.adcore.core.launch.strategy.data;

import java.io.Serializable;

import lombok.Data;

/**
 * The app an ad downloads: where from, its name and package, whether to open the market instead
 * and whether its download shows a notification (after the user confirms it).
 */
@Data
public class CommonAdDownloadInfo implements Serializable {
    /**
     * Serializable so it can travel as an Intent extra. Every field must stay serializable.
     */
    private String downloadUrl;
    private String appName;
    private String packageName;
    private boolean jumpMarket;
    private boolean needNotify;
}
