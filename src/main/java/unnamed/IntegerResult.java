package unnamed;

import com.obraren.sceneadsdk.base.common.b;

/**
 * Passes 1 with the Integer result to the b constructor.
 */
public class IntegerResult extends b<Integer> {
    public IntegerResult(Integer result) {
        super(1, result);
    }
}
