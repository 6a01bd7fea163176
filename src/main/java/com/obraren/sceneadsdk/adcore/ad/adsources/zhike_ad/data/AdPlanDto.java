package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * An ad plan of the SDK's own ads: the app it advertises and how to download it.
 */
@Data
public class AdPlanDto implements Serializable {
    /**
     * Must be Serializable too, because the plan travels in an intent extra.
     */
    private CommonAdDownloadInfo commonAdDownloadInfo;
}
