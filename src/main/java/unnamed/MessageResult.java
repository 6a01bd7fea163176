package unnamed;

import com.obraren.sceneadsdk.base.common.b;

/**
 * Raw b carrying a String payload; adds no behaviour.
 */
public class MessageResult extends b {
    public MessageResult(int code, String obj) {
        super(code, obj);
    }
}
