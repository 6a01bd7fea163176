package com.obraren.sceneadsdk.adcore.global;

/**
 * The kind of ad a loader shows.
 */
public enum AdSourceType {
    SPLASH,
    REWARD_VIDEO,
    INTERACTION,
    FEED,
    /**
     * Any loader whose kind is none of the four above.
     */
    OTHER
}
