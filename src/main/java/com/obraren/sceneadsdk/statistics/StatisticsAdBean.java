package com.obraren.sceneadsdk.statistics;

import lombok.Getter;
import lombok.Setter;

/**
 * What the statistics of one loader's request carry: the request, the network code id and, once
 * loaded, what the ad advertises.
 */
@Getter
@Setter
public class StatisticsAdBean {
    /**
     * Lombok generates a getter and setter for each field. Each starts as null or zero until it is
     * set.
     */
    private String sessionId;
    private String sourceType;
    private String placementId;
    private String adPositionId;
    private long stratifyBestWaiting;
    private double adPoolCachePlacementEcpm;
    private String adAppName;
    private String adAppDeveloperName;
    private String adAppPackageName;
    private String adDesc;
    private String adTitle;
    private String csjRequestId;
    private String adReflectionAbnormalClassName;
}
