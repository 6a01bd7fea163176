package com.obraren.sceneadsdk.base.common.ad;

/**
 * A request for the ads of one position, named by the app's position id.
 */
public class SceneAdRequest {

    /**
     * Set once at construction, so a request always names exactly one position.
     */
    private final String adProductId;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }
}
