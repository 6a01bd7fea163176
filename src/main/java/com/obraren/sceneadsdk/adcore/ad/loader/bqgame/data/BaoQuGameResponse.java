package com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data;

import lombok.Data;

/**
 * The game centre's settings from the SDK's server: whether leaving a game asks first.
 */
@Data
public class BaoQuGameResponse {
    private boolean exitPopupSwitch;
}
