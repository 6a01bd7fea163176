package com.obraren.sceneadsdk.base.net;

/**
 * Base of the JSON requests built outside a BaseNetController.
 */
public class BaseJsonRequest extends NetRequest {

    /**
     * Protected, so only subclasses and their builders create instances.
     */
    protected BaseJsonRequest(NetRequest.Builder builder) {
        super(builder);
    }
}
