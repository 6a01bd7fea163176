package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding layer of a preload.
 */
public class PreloadBestStratifyGroup extends StratifyGroupBase {

    /**
     * All behaviour comes from StratifyGroupBase; the class only names the role.
     */
    public PreloadBestStratifyGroup(StratifyGroupArgs args) {
        super(args);
    }
}
