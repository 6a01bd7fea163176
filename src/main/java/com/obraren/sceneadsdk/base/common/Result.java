package com.obraren.sceneadsdk.base.common;

/**
 * A result code with its data.
 *
 * @param <T> the type of the data
 */
public class Result<T> extends BaseTask<T> {

    /**
     * Unlike BaseTask, the data must always be passed, even when it is null.
     */
    public Result(int code, T data) {
        super(code, data);
    }
}
