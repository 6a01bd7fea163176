package com.obraren.sceneadsdk.base.net;

/**
 * The result of a request: the parsed data, or a failure message.
 */
public interface ResponseCallback<T> {

    void onSuccess(T data);

    /**
     * Receives a message only, not the server's error code.
     */
    void onFail(String message);
}
