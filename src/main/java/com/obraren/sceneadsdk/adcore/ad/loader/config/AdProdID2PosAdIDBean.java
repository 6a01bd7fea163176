package com.obraren.sceneadsdk.adcore.ad.loader.config;

import lombok.Getter;
import lombok.Setter;

/**
 * Which SDK position an app's product position id maps to.
 */
@Getter
@Setter
public class AdProdID2PosAdIDBean {
    /**
     * The id the app requests with; adPositionId is the SDK position it loads.
     */
    private String adProductId;
    private String adPositionId;
}
