package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * The waterfall layer of a request that is shown.
 */
public class NormalStratifyGroup extends StratifyGroupNode {

    /**
     * All behaviour comes from StratifyGroupNode; the class only names the role.
     */
    public NormalStratifyGroup(StratifyGroupArgs args) {
        super(args);
    }
}
