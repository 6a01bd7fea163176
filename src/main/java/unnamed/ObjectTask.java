/*
 * A BaseTask carrying Object data, built from an action with or without data.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.BaseTask;

public class ObjectTask extends BaseTask<Object> {
    public ObjectTask(int action) {
        super(action);
    }

    public ObjectTask(int action, Object data) {
        super(action, data);
    }
}
