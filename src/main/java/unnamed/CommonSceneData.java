/*
 * Thin SceneData subclass whose two constructors pass a code, and optionally a value, to the
 * parent.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.SceneData;

public class CommonSceneData extends SceneData {
    public CommonSceneData(int code) {
        super(code);
    }

    public CommonSceneData(int code, Object value) {
        super(code, value);
    }
}
