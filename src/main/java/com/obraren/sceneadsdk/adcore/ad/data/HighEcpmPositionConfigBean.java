package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The high-eCPM ad pools: those to fill after a successful show and after a failed one. Each
 * pool is a position of its own.
 */
public class HighEcpmPositionConfigBean {

    /**
     * Both lists are null when the server leaves them out.
     */
    public List<SuccessPositionConfigItem> successConfigs;
    public List<ErrorPositionConfigItem> errorConfigs;

    @Getter
    @Setter
    public static class PoolPositionConfigItem extends PositionConfigBean {
        private String adPoolId;
        private String adPoolName;
    }

    /**
     * Carries no fields; the type only tells the two lists apart.
     */
    public static class SuccessPositionConfigItem extends PoolPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends PoolPositionConfigItem {
    }
}
