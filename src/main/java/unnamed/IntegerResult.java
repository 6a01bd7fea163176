package unnamed;

import com.obraren.sceneadsdk.base.common.Result;

/**
 * Passes 1 with the Integer result to the Result constructor.
 */
public class IntegerResult extends Result<Integer> {
    public IntegerResult(Integer result) {
        super(1, result);
    }
}
