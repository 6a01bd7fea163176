package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The waterfall layer of a preload; only loaders that support preloading join it.
 */
public class PreloadStratifyGroup extends StratifyGroupNode {

    /**
     * All behaviour comes from StratifyGroupNode; the class only names the role.
     */
    public PreloadStratifyGroup(StratifyGroupArgs args) {
        super(args);
    }
}
