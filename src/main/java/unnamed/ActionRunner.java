/*
 * Abstract runner whose dispatch ignores its message and calls execute.
 */
package unnamed;

/**
 * 动作执行器
 */

public abstract class ActionRunner {

    ActionRunner() {
    }

    abstract void execute();

    public void dispatch(ActionMessage actionMessage) {
        execute();
    }
}
