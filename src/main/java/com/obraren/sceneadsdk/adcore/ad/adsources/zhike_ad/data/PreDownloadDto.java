package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

import lombok.Data;

/**
 * An ad app to download before its ad is shown: the plan it belongs to and where its file is.
 */
@Data
public class PreDownloadDto {
    /**
     * Unlike AdPlanDto, this is not Serializable.
     */
    private long id;
    private String resourceId;
    private String typeId;
    private String mPackageName;
    private String mUrl;
}
