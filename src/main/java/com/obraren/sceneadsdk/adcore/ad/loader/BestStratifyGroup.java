package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The bidding layer of a request that is shown.
 */
public class BestStratifyGroup extends StratifyGroupBase {

    /**
     * All behaviour comes from StratifyGroupBase; the class only names the role.
     */
    public BestStratifyGroup(StratifyGroupArgs args) {
        super(args);
    }
}
