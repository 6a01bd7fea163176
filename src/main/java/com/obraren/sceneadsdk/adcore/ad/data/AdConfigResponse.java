package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The product's ad config: its position configs.
 */
@Getter
@Setter
public class AdConfigResponse {
    /**
     * Null when the server sends no positions.
     */
    private List<PositionConfigBean> positions;
}
