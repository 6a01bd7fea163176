package unnamed;

import com.obraren.sceneadsdk.base.common.Result;

/**
 * Raw Result carrying a String payload; adds no behaviour.
 */
public class MessageResult extends Result {
    public MessageResult(int code, String obj) {
        super(code, obj);
    }
}
