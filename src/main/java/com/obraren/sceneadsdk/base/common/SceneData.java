package com.obraren.sceneadsdk.base.common;

/**
 * A code with an untyped value.
 */
public class SceneData extends BaseTask<Object> {

    /**
     * With only a code, the value is null.
     */
    public SceneData(int code) {
        super(code);
    }

    public SceneData(int code, Object value) {
        super(code, value);
    }
}
