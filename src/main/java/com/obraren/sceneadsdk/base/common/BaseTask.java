package com.obraren.sceneadsdk.base.common;

/**
 * A code and its optional data, as the SDK passes results and events around.
 *
 * @param <T> the type of the data
 */
public class BaseTask<T> {

    private final int code;
    private final T data;

    /**
     * With only a code, getData returns null.
     */
    public BaseTask(int code) {
        this(code, null);
    }

    public BaseTask(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
