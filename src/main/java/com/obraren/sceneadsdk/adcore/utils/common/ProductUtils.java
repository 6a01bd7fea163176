package com.obraren.sceneadsdk.adcore.utils.common;

/**
 * The SDK's known products by product id.
 */
public class ProductUtils {

    public static final String JDD_PRD_ID = "2";
    public static final String QZX_PRD_ID = "13";
    public static final String FINEVIDEO_PRD_ID = "25";
    public static final String CZWY_PRD_ID = "28";

    /** The main product of a product id; this app ships no grouped products, so it is the id itself. */
    public static String getMainPrdid(String prdId) {
        // Every id, including an unknown one, comes back unchanged.
        return prdId;
    }

    /** The name of the product's reward currency. */
    public static String getRewardUnit() {
        // The same unit for every product.
        return "金币";
    }
}
