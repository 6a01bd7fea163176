package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The positions to load ahead of their first request.
 */
@Getter
@Setter
public class PreLoadBean {
    private List<String> positionIds;
}
