package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Extra switches of the product sent by the server.
 */
@Getter
@Setter
public class ExtraConfigBean {
    /**
     * Keyed by switch name; null when the server sent none.
     */
    private Map<String, String> switches;
}
