package com.obraren.sceneadsdk.base.services;

/**
 * What the ad SDK module tells other modules about its settings.
 */
public interface IModuleSceneAdService {

    /**
     * Callers fetch it from ServiceManager, which returns null when the module did not register
     * one.
     */
    String getPrdId();

    /** 1 is the production servers, 0 the test servers. */
    int getNetMode();
}
